// Plain stand-in for the AppLovin MAX SDK class MediationAdapterBase, written for this project.
package com.applovin.mediation.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.sdk.AppLovinSdk;

import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public abstract class MediationAdapterBase implements MaxAdapter {
    private static final ExecutorService CACHING_EXECUTOR = Executors.newCachedThreadPool();

    private final AppLovinSdk sdk;
    private final MaxReward reward;

    public MediationAdapterBase(AppLovinSdk sdk) {
        this.sdk = sdk;
        this.reward = new MaxReward();
    }

    public AppLovinSdk getWrappingSdk() {
        return sdk;
    }

    public MaxReward getReward() {
        return reward;
    }

    protected void e(String message) {
        Log.e(getClass().getSimpleName(), message);
    }

    protected Context getApplicationContext() {
        return sdk.getApplicationContext();
    }

    protected ExecutorService getCachingExecutorService() {
        return CACHING_EXECUTOR;
    }

    protected Future<Drawable> createDrawableFuture(final String url, final Resources resources) {
        return CACHING_EXECUTOR.submit(() -> {
            try (InputStream in = new URL(url).openStream()) {
                return new BitmapDrawable(resources, BitmapFactory.decodeStream(in));
            }
        });
    }
}
