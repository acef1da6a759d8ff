// Plain stand-in for the AppLovin MAX SDK interface MaxInterstitialAdapterListener, written for this project.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxInterstitialAdapterListener {
    default void onInterstitialAdLoaded() {
    }

    /**
     * In this stub each Bundle overload drops extraInfo and calls the plain overload, while MAX
     * keeps the adapter's extra info, such as a creative id.
     */
    default void onInterstitialAdLoaded(@Nullable Bundle extraInfo) {
        onInterstitialAdLoaded();
    }

    default void onInterstitialAdLoadFailed(MaxAdapterError error) {
    }

    default void onInterstitialAdDisplayed() {
    }

    default void onInterstitialAdDisplayed(@Nullable Bundle extraInfo) {
        onInterstitialAdDisplayed();
    }

    default void onInterstitialAdDisplayFailed(MaxAdapterError error) {
    }

    default void onInterstitialAdDisplayFailed(MaxAdapterError error, @Nullable Bundle extraInfo) {
        onInterstitialAdDisplayFailed(error);
    }

    default void onInterstitialAdClicked() {
    }

    default void onInterstitialAdClicked(@Nullable Bundle extraInfo) {
        onInterstitialAdClicked();
    }

    default void onInterstitialAdHidden() {
    }

    default void onInterstitialAdHidden(@Nullable Bundle extraInfo) {
        onInterstitialAdHidden();
    }
}
