// Plain stand-in for the AppLovin MAX SDK interface MaxAdViewAdapterListener, written for this project.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxAdViewAdapterListener {
    default void onAdViewAdLoaded(View adView) {
    }

    /**
     * In this stub each Bundle overload drops extraInfo and calls the plain overload, while in MAX
     * the adapter's extra info, such as a creative id, reaches the SDK.
     */
    default void onAdViewAdLoaded(View adView, @Nullable Bundle extraInfo) {
        onAdViewAdLoaded(adView);
    }

    default void onAdViewAdLoadFailed(MaxAdapterError error) {
    }

    default void onAdViewAdDisplayed() {
    }

    default void onAdViewAdDisplayed(@Nullable Bundle extraInfo) {
        onAdViewAdDisplayed();
    }

    default void onAdViewAdDisplayFailed(MaxAdapterError error) {
    }

    default void onAdViewAdDisplayFailed(MaxAdapterError error, @Nullable Bundle extraInfo) {
        onAdViewAdDisplayFailed(error);
    }

    default void onAdViewAdClicked() {
    }

    default void onAdViewAdClicked(@Nullable Bundle extraInfo) {
        onAdViewAdClicked();
    }

    default void onAdViewAdHidden() {
    }

    default void onAdViewAdHidden(@Nullable Bundle extraInfo) {
        onAdViewAdHidden();
    }

    default void onAdViewAdExpanded() {
    }

    default void onAdViewAdExpanded(@Nullable Bundle extraInfo) {
        onAdViewAdExpanded();
    }

    default void onAdViewAdCollapsed() {
    }

    default void onAdViewAdCollapsed(@Nullable Bundle extraInfo) {
        onAdViewAdCollapsed();
    }
}
