// Plain stand-in for the AppLovin MAX SDK class MaxAppOpenAd, written for this project.
package com.applovin.mediation.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.adapter.MaxAdapterError;

public class MaxAppOpenAd implements MaxAd {
    private final String adUnitId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private MaxAdListener listener;
    private boolean ready;

    public MaxAppOpenAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /**
     * Makes no request, unlike the SDK: on the next main-loop turn any non-empty unit id loads,
     * and a null or empty one fails with NO_FILL.
     */
    public void loadAd() {
        mainHandler.post(() -> {
            if (adUnitId != null && !adUnitId.isEmpty()) {
                ready = true;
                if (listener != null) {
                    listener.onAdLoaded(this);
                }
            } else if (listener != null) {
                listener.onAdLoadFailed(adUnitId, MaxAdapterError.NO_FILL);
            }
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        if (!ready) {
            return;
        }
        ready = false;
        if (listener != null) {
            listener.onAdDisplayed(this);
        }
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onAdHidden(this);
            }
        });
    }

    @Override
    public String getAdUnitId() {
        return adUnitId;
    }
}
