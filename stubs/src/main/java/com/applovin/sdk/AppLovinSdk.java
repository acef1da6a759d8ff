// Plain stand-in for the AppLovin MAX SDK class AppLovinSdk, written for this project.
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
    private final Context applicationContext;

    public AppLovinSdk(Context context) {
        Context app = context.getApplicationContext();
        this.applicationContext = app != null ? app : context;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
