/*
 * Keeps the app's parsed config and one MAX app-open ad used as the splash. initConfig reads JSON
 * from assets or from text, hands it to MiscUtil and wraps it in SdkConfig. loadSplashAd creates
 * the ad for the config's splash_ad_unit, races its load against a main-thread timeout, and
 * reports the first outcome once through AdCallback. showAd then shows the ready ad or finishes
 * the activity at once. The static splashAd and showingActivity link load, show and the hidden
 * callback, so each new load replaces the older ad.
 */
package sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.ads.MaxAppOpenAd;
import com.yg.configs.SdkConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.json.JSONObject;

import common.AdCallback;
import common.MiscUtil;

/** The app's config and its splash ad, a MAX app-open ad for the config's "splash_ad_unit". */
public final class AdSdk {

    /**
     * Name of the file under the app's assets.
     */
    static final String CONFIG_FILE = "sdk_config.json";
    static final String SPLASH_AD_UNIT = "splash_ad_unit";

    private static SdkConfig config;
    private static MaxAppOpenAd splashAd;
    /**
     * Set only while showAd has an ad on screen, so onAdHidden finishes that activity and clears
     * the reference.
     */
    private static Activity showingActivity;

    private AdSdk() {
    }

    public static void log(String message) {
        MiscUtil.log(message);
    }

    /** The config read last, or null when none could be read. */
    public static SdkConfig getConfig() {
        return config;
    }

    /** Reads the config from the app's assets; a missing or broken file leaves no config. */
    public static void initConfig(Context context) {
        // Stays null when the file can't be read. Parsing null then fails inside
        // initConfig(String) and is caught there, which leaves no config.
        String text = null;
        try (InputStream in = context.getAssets().open(CONFIG_FILE)) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            // The bytes are gathered first and decoded as UTF-8 in one step, so a multi-byte
            // character split across two reads still decodes correctly.
            text = bytes.toString("UTF-8");
        } catch (IOException e) {
            log("config " + CONFIG_FILE + " not found-" + e.getMessage());
        }
        initConfig(text);
    }

    /** Takes the config from its JSON text; text that isn't a JSON object leaves no config. */
    public static void initConfig(String json) {
        // Cleared first, so a failed parse leaves null rather than the previous config. MiscUtil
        // keeps its previous object in that case, because setConfig runs only on success.
        config = null;
        try {
            JSONObject object = new JSONObject(json);
            MiscUtil.setConfig(object);
            config = new SdkConfig(object);
        } catch (Exception e) {
            log("config broken-" + e.getMessage());
        }
    }

    /**
     * Loads the splash ad and reports once, on the main thread after the caller has returned:
     * when it loaded, failed, or the seconds ran out.
     */
    public static void loadSplashAd(Activity activity, long seconds, AdCallback callback) {
        // The timeout and the delivered result are both posted to this main-looper handler.
        Handler handler = new Handler(Looper.getMainLooper());
        // A one-element array, so the timeout lambda and the listener share one flag. Whichever of
        // loaded, failed or timeout reaches report first is the only one delivered.
        boolean[] reported = {false};
        Runnable timeout = () -> report(handler, reported, callback, false, "timeout");
        // The ad unit is read from the config key splash_ad_unit, and every call replaces the
        // stored splashAd.
        splashAd = new MaxAppOpenAd(MiscUtil.getString(SPLASH_AD_UNIT), activity);
        splashAd.setListener(new MaxAdListener() {
            @Override
            public void onAdLoaded(MaxAd ad) {
                // Drops the pending timeout. A timeout that did run later would be ignored anyway
                // through the reported flag.
                handler.removeCallbacks(timeout);
                report(handler, reported, callback, true, "loaded " + ad.getAdUnitId());
            }

            @Override
            public void onAdLoadFailed(String adUnitId, MaxError error) {
                handler.removeCallbacks(timeout);
                report(handler, reported, callback, false, error.getMessage());
            }

            @Override
            public void onAdDisplayed(MaxAd ad) {
                log("splash ad displayed");
            }

            @Override
            public void onAdHidden(MaxAd ad) {
                // Finishes only an activity stored by showAd, and clears it so a later hide can't
                // finish it twice.
                if (showingActivity != null) {
                    showingActivity.finish();
                    showingActivity = null;
                }
            }
        });
        // Converts seconds to milliseconds: 5 gives 5000 ms. It is posted before loadAd, so a load
        // result delivered at once still finds the timeout to remove.
        handler.postDelayed(timeout, seconds * 1000);
        splashAd.loadAd();
    }

    /**
     * The first call sets the flag and builds {loaded, message}; later calls return at once. The
     * callback is posted rather than called, so it runs on a later main-looper turn even when
     * report runs on the main thread.
     */
    private static void report(Handler handler, boolean[] reported, AdCallback callback, boolean loaded, String message) {
        if (reported[0]) {
            return;
        }
        reported[0] = true;
        log("splash ad " + message);
        JSONObject result = new JSONObject();
        try {
            result.put("loaded", loaded);
            result.put("message", message);
        } catch (Exception ignored) {
            // put only fails for a null key or a non-finite number
        }
        handler.post(() -> callback.onResult(result));
    }

    /** Shows the splash ad and finishes the activity when it is hidden; with no ad ready, finishes it now. */
    public static void showAd(Activity activity) {
        // Showing needs a ready ad. Otherwise the activity finishes now, so the launch screen
        // doesn't wait for an ad that can't appear.
        if (splashAd != null && splashAd.isReady()) {
            // Stored before showAd, so onAdHidden can find the activity even if the hide arrives
            // quickly.
            showingActivity = activity;
            splashAd.showAd();
        } else {
            activity.finish();
        }
    }
}
