// Part of the project's plain stand-in for the Mi ads SDK: what its ads share. An ad takes its
// content from the bid's payload, reports on the main thread, and a full-screen ad "shows" as a
// plain overlay with a Close button over the activity it was created with.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class BidAd {

    private final Context context;
    private final String tagId;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private volatile String bid;
    private volatile JSONObject content;

    protected BidAd(Context context, String tagId) {
        this.context = context;
        this.tagId = tagId;
    }

    public void setBid(String bidJson) {
        this.bid = bidJson;
    }

    /** Reads the bid set before; may run on any thread, the listener hears on the main thread. */
    public void loadAd() {
        JSONObject loaded = null;
        try {
            if (bid != null) {
                loaded = new JSONObject(new JSONObject(bid).getString("payload"));
            }
        } catch (JSONException e) {
            loaded = null;
        }
        content = loaded;
        onMainThread(loaded != null ? this::reportLoaded : this::reportNoFill);
    }

    public boolean isAdLoaded() {
        return content != null;
    }

    public String getAdTagId() {
        return tagId;
    }

    /** A field of the loaded ad's payload, "" when there is none. */
    protected String content(String key) {
        JSONObject loaded = content;
        return loaded == null ? "" : loaded.optString(key);
    }

    protected void onMainThread(Runnable runnable) {
        mainHandler.post(runnable);
    }

    protected abstract void reportLoaded();

    protected abstract void reportNoFill();

    /**
     * Consumes the loaded ad and adds a dark full-screen layer with its title (a click runs
     * onClicked) and a "Close" button (removes the layer, then runs onClosed) to the activity,
     * then runs onShown. Does nothing when no ad is loaded.
     */
    protected void showOverlay(Runnable onClicked, Runnable onClosed, Runnable onShown) {
        if (!isAdLoaded()) {
            return;
        }
        String title = content("title");
        content = null;
        Activity activity = (Activity) context;
        onMainThread(() -> {
            FrameLayout overlay = new FrameLayout(activity);
            overlay.setBackgroundColor(Color.rgb(32, 32, 32));
            overlay.setClickable(true);

            TextView titleView = new TextView(activity);
            titleView.setText(title);
            titleView.setTextColor(Color.WHITE);
            titleView.setOnClickListener(v -> onClicked.run());
            overlay.addView(titleView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

            Button closeButton = new Button(activity);
            closeButton.setText("Close");
            closeButton.setOnClickListener(v -> {
                ((ViewGroup) overlay.getParent()).removeView(overlay);
                onClosed.run();
            });
            overlay.addView(closeButton, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            activity.addContentView(overlay, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            onShown.run();
        });
    }
}
