// Plain stand-in for the Mi ads SDK's native AdListener, written for this project.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

public interface AdListener {

    void onAdLoaded(NativeAd nativeAd);

    void onAdError(NativeAdError nativeAdError);

    void onLoggingImpression(NativeAd nativeAd);

    void onAdClicked(NativeAd nativeAd);
}
