// Plain stand-in for the Mi ads SDK's InterstitialAdListener, written for this project.
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

public interface InterstitialAdListener {

    void onAdLoaded();

    void onAdError(InterstitialAdError interstitialAdError);

    void onAdClicked();

    void onAdClosed();

    void onLoggingImpression();
}
