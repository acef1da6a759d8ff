/*
 * Shows a splash screen and then hands over to an ad through AdSdk. When the config's engine type
 * matches the decoded key, an SDK splash ad is loaded; otherwise a local splash view fades in,
 * waits, and fades out. Both paths set adReady and call tryShowAd, which shows the ad only once
 * onCreate has also set layoutReady. Pending handler messages are cleared in onDestroy.
 */
package com.yg.ad.admob;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.yg.configs.SdkConfig;

import ui.screen.util.ScreenUtils;

import res.Ids;
import res.Layouts;

import common.AdCallback;
import common.StringDecoder;

import constants.LogMessages;
import constants.StringKeys;

import sdk.AdSdk;

import org.json.JSONObject;

public class SplashAdShowActivity extends Activity {

    /**
     * Holds this activity; it is passed to showAd and hideNavbar.
     */
    private Activity hostActivity;

    String label = "";

    boolean layoutReady = false;
    boolean adReady = false;
    View splashView = null;

    /**
     * Any message, whatever its what value, ends the splash; the handler is bound to the looper of
     * the thread that constructs the activity.
     */
    Handler hideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            finishSplash(splashView);
        }
    };

    private void fadeIn(View view) {
        // A 2000 ms fade-in plus a 500 ms delay means finishSplash runs about 2.5 s after the view
        // appears.
        view.animate().alpha(1).setDuration(2000).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                hideHandler.sendEmptyMessageDelayed(0, 500);
            }
        });
    }

    private void finishSplash(View view) {
        if (view != null) {
            view.animate().alpha(0).setDuration(1500).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }
            });
        }

        // The ad is requested as soon as the fade-out starts, not when it ends, so the view may
        // still be fading.
        adReady = true;
        tryShowAd();
        AdSdk.log(LogMessages.SPLASH);
    }

    // The ad is shown only once both the layout and the ad side are ready.
    private void tryShowAd() {
        if (layoutReady && adReady) {
            AdSdk.showAd(hostActivity);
        }
    }

    private void showSplashView() {
        splashView = findViewById(Ids.splash_view);
        // Alpha is zeroed before the view is made visible, so it never appears at full opacity
        // before fading in.
        splashView.setAlpha(0);
        splashView.setVisibility(View.VISIBLE);

        fadeIn(splashView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hostActivity = this;
        AdSdk.log(LogMessages.SPLASH);

        SdkConfig config = AdSdk.getConfig();
        // When no config exists yet, it is initialised once; if it is still null, the local splash
        // path is taken.
        if (config == null) {
            AdSdk.initConfig(this);
            config = AdSdk.getConfig();
        }

        if (config != null && config.engineType.toLowerCase().contains(StringDecoder.decode(StringKeys.ENGINE_TYPE))) {
            loadSplashAd();
        } else {
            setContentView(Layouts.activity_splash);

            ViewGroup parent = (ViewGroup) findViewById(Ids.splash_container).getParent();
            parent.setBackgroundColor(Color.WHITE);

            // show a splash view
            showSplashView();
        }

        ScreenUtils.hideNavbar(hostActivity);

        // On API 28 and up, the window may extend into display cutouts on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        // On the local path this is set long before the 2.5 s chain reaches tryShowAd.
        layoutReady = true;
    }

    private void loadSplashAd() {
        AdSdk.loadSplashAd(SplashAdShowActivity.this, 3L, new AdCallback() {
            @Override
            public void onResult(JSONObject jsonObject) {
                adReady = true;
                tryShowAd();
                AdSdk.log(LogMessages.SPLASH);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the delayed message so finishSplash cannot run after the activity is destroyed.
        hideHandler.removeCallbacksAndMessages(null);
    }
}
