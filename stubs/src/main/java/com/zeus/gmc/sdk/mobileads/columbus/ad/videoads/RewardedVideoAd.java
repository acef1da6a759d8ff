// Plain stand-in for the Mi ads SDK's RewardedVideoAd, written for this project: it loads from
// the bid's payload and "plays" as a plain full-screen overlay in its activity (see BidAd).
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.BidAd;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

public class RewardedVideoAd extends BidAd {

    private volatile RewardedVideoAdListener listener;

    public RewardedVideoAd(Context context, String tagId) {
        super(context, tagId);
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    /** Consumes the ad and puts the overlay over its activity; closing it completes the video. */
    public void show() {
        showOverlay(() -> listener.onAdClicked(), () -> {
            listener.onRewardedVideoCompleted();
            listener.onAdClosed();
        }, () -> listener.onLoggingImpression());
    }

    @Override
    protected void reportLoaded() {
        listener.onAdLoaded();
    }

    @Override
    protected void reportNoFill() {
        listener.onError(new NativeAdError(1001, "no fill"));
    }
}
