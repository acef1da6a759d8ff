// Plain stand-in for the AppLovin MAX SDK class MaxAdapterInitializationParameters, written for this project.
package com.applovin.mediation.adapter.parameters;

import android.os.Bundle;

/**
 * A plain class built by hand here, while the public type is an interface the SDK implements; a
 * null bundle becomes an empty one.
 */
public class MaxAdapterInitializationParameters {
    private final Bundle serverParameters;

    public MaxAdapterInitializationParameters(Bundle serverParameters) {
        this.serverParameters = serverParameters != null ? serverParameters : new Bundle();
    }

    public Bundle getServerParameters() {
        return serverParameters;
    }
}
