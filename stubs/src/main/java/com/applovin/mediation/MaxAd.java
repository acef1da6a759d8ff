// Plain stand-in for the AppLovin MAX SDK interface MaxAd, written for this project.
package com.applovin.mediation;

/**
 * Declares only getAdUnitId, while the public MaxAd also has getters such as getFormat,
 * getNetworkName and getRevenue.
 */
public interface MaxAd {
    String getAdUnitId();
}
