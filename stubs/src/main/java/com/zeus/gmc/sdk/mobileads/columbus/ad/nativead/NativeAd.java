// Plain stand-in for the Mi ads SDK's NativeAd, written for this project: it takes its content
// from the bid's payload and reports to its listener on the main thread (see BidAd).
package com.zeus.gmc.sdk.mobileads.columbus.ad.nativead;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import com.zeus.gmc.sdk.mobileads.columbus.ad.BidAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends BidAd {

    private static final long VALID_MILLIS = 60L * 60L * 1000L;

    private final List<View> registeredViews = new ArrayList<>();
    private volatile AdListener listener;
    private volatile long loadedAt;

    public NativeAd(Context context, String tagId) {
        super(context, tagId);
    }

    public void setAdEventListener(AdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        loadedAt = SystemClock.elapsedRealtime();
        super.loadAd();
    }

    /** True when not loaded, or 60 minutes after the load. */
    public boolean hasExpired() {
        return !isAdLoaded() || SystemClock.elapsedRealtime() - loadedAt >= VALID_MILLIS;
    }

    /** Reports an impression and makes each clickable view report clicks; the ad stays loaded. */
    public void registerViewForInteraction(View adView, List<View> clickableViews) {
        if (!isAdLoaded()) {
            return;
        }
        unregisterView();
        for (View view : clickableViews) {
            if (view != null) {
                view.setOnClickListener(v -> listener.onAdClicked(this));
                registeredViews.add(view);
            }
        }
        onMainThread(() -> listener.onLoggingImpression(this));
    }

    public void unregisterView() {
        for (View view : registeredViews) {
            view.setOnClickListener(null);
        }
        registeredViews.clear();
    }

    public String getAdTitle() {
        return content("title");
    }

    public String getAdBody() {
        return content("body");
    }

    public String getAdBrand() {
        return content("brand");
    }

    public String getAdCallToAction() {
        return content("cta");
    }

    public String getAdIconUrl() {
        return content("iconUrl");
    }

    public String getAdChoiceImageUrl() {
        return content("adChoiceUrl");
    }

    /** The stand-in fetches no images, so the view is left as it is. */
    public void setIcon(ImageView imageView) {
    }

    @Override
    protected void reportLoaded() {
        listener.onAdLoaded(this);
    }

    @Override
    protected void reportNoFill() {
        listener.onAdError(new NativeAdError(1001, "no fill"));
    }
}
