// Part of the project's plain stand-in for the Mi ads SDK: the full-screen overlay that the
// stand-in InterstitialAd and RewardedVideoAd show in place of a real ad.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class AdOverlay {

    private AdOverlay() {
    }

    /**
     * Posts to the main thread: adds a dark full-screen layer with the title (clicking it runs
     * onClicked) and a "Close" button (clicking it removes the layer, then runs onClosed) to the
     * activity, then runs onShown.
     */
    public static void show(final Activity activity, final String title, final Runnable onClicked,
                            final Runnable onClosed, final Runnable onShown) {
        new Handler(Looper.getMainLooper()).post(() -> {
            final FrameLayout overlay = new FrameLayout(activity);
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
                ViewGroup parent = (ViewGroup) overlay.getParent();
                if (parent != null) {
                    parent.removeView(overlay);
                }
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
