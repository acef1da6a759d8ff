// Plain stand-in for the Mi ads SDK's AdGlobalSdk, written for this project:
// it only keeps the settings it is given.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;

public final class AdGlobalSdk {

    private static volatile boolean debugOn;
    private static volatile boolean staging;
    private static volatile boolean gdprConsent;
    private static volatile Context appContext;
    private static volatile String appId;
    private static volatile String appSecret;

    private AdGlobalSdk() {
    }

    public static void setDebugOn(boolean on) {
        debugOn = on;
    }

    public static void setStaging(boolean on) {
        staging = on;
    }

    public static void setGDPRConsent(boolean consent) {
        gdprConsent = consent;
    }

    /** Keeps the app's credentials; an empty app id is refused. */
    public static void initialize(Context context, String id, String secret) {
        if (id == null || id.isEmpty()) {
            throw new IllegalArgumentException("appId is empty");
        }
        appContext = context == null ? null : context.getApplicationContext();
        appId = id;
        appSecret = secret;
    }
}
