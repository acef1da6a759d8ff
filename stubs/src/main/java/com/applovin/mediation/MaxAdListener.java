// Plain stand-in for the AppLovin MAX SDK interface MaxAdListener, written for this project.
package com.applovin.mediation;

/**
 * Has no onAdClicked or onAdDisplayFailed, which the public listener declares.
 */
public interface MaxAdListener {
    void onAdLoaded(MaxAd ad);

    void onAdLoadFailed(String adUnitId, MaxError error);

    void onAdDisplayed(MaxAd ad);

    void onAdHidden(MaxAd ad);
}
