// Plain stand-in for the Mi ads SDK's InterstitialAdError, written for this project.
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

public class InterstitialAdError {

    private final int errorCode;
    private final String errorMessage;

    public InterstitialAdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
