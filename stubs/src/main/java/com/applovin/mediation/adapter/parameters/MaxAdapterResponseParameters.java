// Plain stand-in for the AppLovin MAX SDK class MaxAdapterResponseParameters, written for this project.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

/**
 * A plain class built by hand here, while the public type is an interface the SDK implements; a
 * null custom bundle becomes an empty one.
 */
public class MaxAdapterResponseParameters {
    private final String thirdPartyAdPlacementId;
    private final Bundle customParameters;

    public MaxAdapterResponseParameters(String thirdPartyAdPlacementId, Bundle customParameters) {
        this.thirdPartyAdPlacementId = thirdPartyAdPlacementId;
        this.customParameters = customParameters != null ? customParameters : new Bundle();
    }

    public String getThirdPartyAdPlacementId() {
        return thirdPartyAdPlacementId;
    }

    public Bundle getCustomParameters() {
        return customParameters;
    }
}
