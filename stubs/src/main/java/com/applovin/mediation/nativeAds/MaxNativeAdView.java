// Plain stand-in for the AppLovin MAX SDK class MaxNativeAdView, written for this project.
package com.applovin.mediation.nativeAds;

import android.content.Context;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MaxNativeAdView extends FrameLayout {
    private final TextView titleTextView;
    private final TextView advertiserTextView;
    private final TextView bodyTextView;
    private final ImageView iconImageView;
    private final Button callToActionButton;

    /**
     * This stub always builds all five views itself, in one fixed vertical column, unlike AppLovin
     * MAX, whose MaxNativeAdView takes its views from a layout named by a MaxNativeAdViewBinder.
     */
    public MaxNativeAdView(Context context) {
        super(context);
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        titleTextView = new TextView(context);
        advertiserTextView = new TextView(context);
        bodyTextView = new TextView(context);
        iconImageView = new ImageView(context);
        callToActionButton = new Button(context);
        column.addView(titleTextView);
        column.addView(advertiserTextView);
        column.addView(bodyTextView);
        column.addView(iconImageView);
        column.addView(callToActionButton);
        addView(column);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public TextView getAdvertiserTextView() {
        return advertiserTextView;
    }

    public TextView getBodyTextView() {
        return bodyTextView;
    }

    public Button getCallToActionButton() {
        return callToActionButton;
    }

    public ImageView getIconImageView() {
        return iconImageView;
    }
}
