// Plain stand-in for the Mi ads SDK's RewardedVideoAdListener, written for this project.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public interface RewardedVideoAdListener {

    void onAdLoaded();

    void onError(NativeAdError nativeAdError);

    void onLoggingImpression();

    void onAdClicked();

    void onAdClosed();

    void onRewardedVideoCompleted();
}
