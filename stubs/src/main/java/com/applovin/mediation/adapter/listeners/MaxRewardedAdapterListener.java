// Plain stand-in for the AppLovin MAX SDK interface MaxRewardedAdapterListener, written for this project.
package com.applovin.mediation.adapter.listeners;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;

public interface MaxRewardedAdapterListener {
    default void onRewardedAdLoaded() {
    }

    /**
     * In this stub each Bundle overload drops extraInfo and calls the plain overload, while in MAX
     * the adapter's extra info, such as a creative id, reaches the SDK.
     */
    default void onRewardedAdLoaded(@Nullable Bundle extraInfo) {
        onRewardedAdLoaded();
    }

    default void onRewardedAdLoadFailed(MaxAdapterError error) {
    }

    default void onRewardedAdDisplayed() {
    }

    default void onRewardedAdDisplayed(@Nullable Bundle extraInfo) {
        onRewardedAdDisplayed();
    }

    default void onRewardedAdDisplayFailed(MaxAdapterError error) {
    }

    default void onRewardedAdDisplayFailed(MaxAdapterError error, @Nullable Bundle extraInfo) {
        onRewardedAdDisplayFailed(error);
    }

    default void onRewardedAdClicked() {
    }

    default void onRewardedAdClicked(@Nullable Bundle extraInfo) {
        onRewardedAdClicked();
    }

    default void onRewardedAdHidden() {
    }

    default void onRewardedAdHidden(@Nullable Bundle extraInfo) {
        onRewardedAdHidden();
    }

    default void onUserRewarded(MaxReward reward) {
    }

    default void onUserRewarded(MaxReward reward, @Nullable Bundle extraInfo) {
        onUserRewarded(reward);
    }
}
