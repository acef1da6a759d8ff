// Plain stand-in for the Mi ads SDK's InterstitialAd, written for this project: it loads from
// the bid's payload and "shows" a plain full-screen overlay in its activity (see BidAd).
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.content.Context;

import com.zeus.gmc.sdk.mobileads.columbus.ad.BidAd;

public class InterstitialAd extends BidAd {

    private volatile InterstitialAdListener listener;

    public InterstitialAd(Context context, String tagId) {
        super(context, tagId);
    }

    public void setAdEventListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    /** Shows the ad: consumes it and puts the overlay over the activity the ad was created with. */
    public void registerViewForInteraction() {
        showOverlay(() -> listener.onAdClicked(), () -> listener.onAdClosed(), () -> listener.onLoggingImpression());
    }

    @Override
    protected void reportLoaded() {
        listener.onAdLoaded();
    }

    @Override
    protected void reportNoFill() {
        listener.onAdError(new InterstitialAdError(1001, "no fill"));
    }
}
