/*
 * Wraps the parsed config and keeps only engine_type; a missing key gives optString's default
 * rather than null.
 */
package com.yg.configs;

import org.json.JSONObject;

/** The app's config as read from its assets by {@link sdk.AdSdk#initConfig}. */
public class SdkConfig {

    public final String engineType;

    public SdkConfig(JSONObject json) {
        engineType = json.optString("engine_type");
    }
}
