// Plain stand-in for the AppLovin MAX SDK interface MaxNativeAdAdapterListener, written for this project.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.nativeAds.MaxNativeAd;

public interface MaxNativeAdAdapterListener {
    default void onNativeAdLoaded(MaxNativeAd nativeAd, @Nullable Bundle extraInfo) {
    }

    default void onNativeAdLoadFailed(MaxAdapterError error) {
    }

    default void onNativeAdDisplayed(@Nullable Bundle extraInfo) {
    }

    default void onNativeAdClicked() {
    }

    /**
     * extraInfo is dropped here, while MAX keeps such adapter extra info.
     */
    default void onNativeAdClicked(@Nullable Bundle extraInfo) {
        onNativeAdClicked();
    }
}
