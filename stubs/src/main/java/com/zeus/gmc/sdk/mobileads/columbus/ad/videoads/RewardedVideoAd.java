// Plain stand-in for the Mi ads SDK's RewardedVideoAd, written for this project: it loads from
// the bid's payload and "plays" as a plain full-screen overlay (AdOverlay) in its activity.
package com.zeus.gmc.sdk.mobileads.columbus.ad.videoads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.zeus.gmc.sdk.mobileads.columbus.ad.AdOverlay;
import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAdError;

import org.json.JSONException;
import org.json.JSONObject;

public class RewardedVideoAd {

    private final Context context;
    private final String tagId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private volatile RewardedVideoAdListener listener;
    private volatile String bid;
    private volatile boolean loaded;
    private volatile String title = "";

    public RewardedVideoAd(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void setAdListener(RewardedVideoAdListener listener) {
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
                RewardedVideoAdListener current = listener;
                if (current != null) {
                    current.onError(new NativeAdError(1001, "no fill"));
                }
            });
            return;
        }
        title = payload.optString("title");
        loaded = true;
        mainHandler.post(() -> {
            RewardedVideoAdListener current = listener;
            if (current != null) {
                current.onAdLoaded();
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** Consumes the ad and puts the overlay over its activity; closing it completes the video. */
    public void show() {
        if (!loaded) {
            return;
        }
        Activity activity = (Activity) context;
        loaded = false;
        AdOverlay.show(activity, title,
                () -> {
                    RewardedVideoAdListener current = listener;
                    if (current != null) {
                        current.onAdClicked();
                    }
                },
                () -> {
                    RewardedVideoAdListener current = listener;
                    if (current != null) {
                        current.onRewardedVideoCompleted();
                        current.onAdClosed();
                    }
                },
                () -> {
                    RewardedVideoAdListener current = listener;
                    if (current != null) {
                        current.onLoggingImpression();
                    }
                });
    }

    public String getAdTagId() {
        return tagId;
    }
}
