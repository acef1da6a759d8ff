// Plain stand-in for the AppLovin MAX SDK class AppLovinSdkUtils, written for this project.
package com.applovin.sdk;

import android.os.Handler;
import android.os.Looper;

public final class AppLovinSdkUtils {
    private AppLovinSdkUtils() {
    }

    public static void runOnUiThread(Runnable runnable) {
        Looper main = Looper.getMainLooper();
        if (main.getThread() == Thread.currentThread()) {
            runnable.run();
        } else {
            new Handler(main).post(runnable);
        }
    }
}
