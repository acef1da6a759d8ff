// Plain stand-in for the Mi ads SDK's InterstitialAd, written for this project: it loads from
// the bid's payload and "shows" a plain full-screen overlay (AdOverlay) in its activity.
package com.zeus.gmc.sdk.mobileads.columbus.ad.interstitialad;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdOverlay;

import org.json.JSONException;
import org.json.JSONObject;

public class InterstitialAd {

    private final Context context;
    private final String tagId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile InterstitialAdListener listener;
    private volatile String bid;
    private volatile boolean loaded;
    private volatile String title = "";

    public InterstitialAd(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void setAdEventListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void setBid(String bidJson) {
        this.bid = bidJson;
    }

    /** Reads the bid set before; may run on any thread, the listener hears on the main thread. */
    public void loadAd() {
        JSONObject payload = null;
        try {
            if (bid != null) {
                payload = new JSONObject(new JSONObject(bid).getString("payload"));
            }
        } catch (JSONException e) {
            payload = null;
        }
        if (payload == null) {
            loaded = false;
            mainHandler.post(() -> {
                InterstitialAdListener current = listener;
                if (current != null) {
                    current.onAdError(new InterstitialAdError(1001, "no fill"));
                }
            });
            return;
        }
        title = payload.optString("title");
        loaded = true;
        mainHandler.post(() -> {
            InterstitialAdListener current = listener;
            if (current != null) {
                current.onAdLoaded();
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Shows the ad: consumes it and puts the overlay over the activity the ad was created with. */
    public void registerViewForInteraction() {
        if (!loaded) {
            return;
        }
        Activity activity = (Activity) context;
        loaded = false;
        AdOverlay.show(activity, title,
                () -> {
                    InterstitialAdListener current = listener;
                    if (current != null) {
                        current.onAdClicked();
                    }
                },
                () -> {
                    InterstitialAdListener current = listener;
                    if (current != null) {
                        current.onAdClosed();
                    }
                },
                () -> {
                    InterstitialAdListener current = listener;
                    if (current != null) {
                        current.onLoggingImpression();
                    }
                });
    }

    public String getAdTagId() {
        return tagId;
    }
}
