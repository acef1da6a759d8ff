// Plain stand-in for the Mi ads SDK's NativeAd, written for this project:
// it takes its content from the bid's payload and reports to its listener on the main thread.
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NativeAd {

    private static final long VALID_MILLIS = 60L * 60L * 1000L;

    private final String tagId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<View> registeredViews = new ArrayList<>();

    private volatile AdListener listener;
    private volatile String bid;
    private volatile boolean loaded;
    private volatile long loadedAt;
    private volatile String title = "";
    private volatile String body = "";
    private volatile String brand = "";
    private volatile String callToAction = "";
    private volatile String iconUrl = "";
    private volatile String adChoiceImageUrl = "";

    public NativeAd(Context context, String tagId) {
        this.tagId = tagId;
    }

    public void setAdEventListener(AdListener listener) {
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
                AdListener current = listener;
                if (current != null) {
                    current.onAdError(new NativeAdError(1001, "no fill"));
                }
            });
            return;
        }
        title = payload.optString("title");
        body = payload.optString("body");
        brand = payload.optString("brand");
        callToAction = payload.optString("cta");
        iconUrl = payload.optString("iconUrl");
        adChoiceImageUrl = payload.optString("adChoiceUrl");
        loadedAt = SystemClock.elapsedRealtime();
        loaded = true;
        mainHandler.post(() -> {
            AdListener current = listener;
            if (current != null) {
                current.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /** True when not loaded, or 60 minutes after the load (SystemClock.elapsedRealtime). */
    public boolean hasExpired() {
        return !loaded || SystemClock.elapsedRealtime() - loadedAt >= VALID_MILLIS;
    }

    /** Reports an impression and makes each clickable view report clicks; the ad stays loaded. */
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        if (!loaded) {
            return;
        }
        unregisterView();
        if (clickableViews != null) {
            for (View view : clickableViews) {
                if (view != null) {
                    view.setOnClickListener(v -> {
                        AdListener current = listener;
                        if (current != null) {
                            current.onAdClicked(this);
                        }
                    });
                    registeredViews.add(view);
                }
            }
        }
        mainHandler.post(() -> {
            AdListener current = listener;
            if (current != null) {
                current.onLoggingImpression(this);
            }
        });
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public String getAdTitle() {
        return title;
    }

    public String getAdBody() {
        return body;
    }

    public String getAdBrand() {
        return brand;
    }

    public String getAdCallToAction() {
        return callToAction;
    }

    public String getAdIconUrl() {
        return iconUrl;
    }

    public String getAdChoiceImageUrl() {
        return adChoiceImageUrl;
    }

    /** The stand-in fetches no images, so the view is left as it is. */
    public void setIcon(ImageView imageView) {
    }

    public String getAdTagId() {
        return tagId;
    }
}
