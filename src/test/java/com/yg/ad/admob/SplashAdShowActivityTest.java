/*
 * Robolectric tests for SplashAdShowActivity, which takes one of two paths from the AdSdk config.
 * An engine type of engine_type loads a splash ad through AdSdk, shows it and finishes. Any other
 * engine type, or no config at all, shows the local splash view: it fades in, the activity
 * finishes, and it fades out. Each test sets the config with AdSdk.initConfig before building the
 * activity, so the state the activity sees is fixed for that test. Results are checked through
 * view ids, window flags and the messages logged under the AdSdk tag, which ShadowLog captures.
 */
package com.yg.ad.admob;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import common.MiscUtil;
import res.Ids;
import sdk.AdSdk;

@RunWith(RobolectricTestRunner.class)
public class SplashAdShowActivityTest {

    /**
     * Hands the activity the system's assets, which hold no config file, so the activity's own
     * read finds none.
     */
    public static class NoConfigFile extends SplashAdShowActivity {
        @Override
        public AssetManager getAssets() {
            return Resources.getSystem().getAssets();
        }
    }

    @Test
    public void splashAdPathReadsTheConfigFileLoadsAndShowsTheAdThenFinishes() {
        // A null string leaves no config, so the activity falls back to the config file in its
        // assets; the values checked below come from that file.
        AdSdk.initConfig((String) null);

        SplashAdShowActivity activity = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();

        assertEquals("engine_type", AdSdk.getConfig().engineType);
        assertEquals("YOUR_SPLASH_AD_UNIT_ID", MiscUtil.getString("splash_ad_unit"));
        // The ad path leaves no local splash view in the layout.
        assertNull(activity.findViewById(Ids.splash_view));
        assertFullScreen(activity);
        assertTrue(logged("splash ad loaded YOUR_SPLASH_AD_UNIT_ID"));
        assertTrue(logged("splash ad displayed"));
        // Finishing right after setup means load, display and hide all ran in the looper turns
        // that setup idles through.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void otherEngineTypeTakesTheLocalPathFadesInAndOutThenFinishesWithNoAdReady() {
        // With frames tied to clock steps, the alpha checks below can catch the fade partway.
        ShadowChoreographer.setPaused(true);
        // Any engine type other than engine_type takes the local path.
        AdSdk.initConfig("{\"engine_type\":\"unity\",\"splash_ad_unit\":\"unit\"}");

        SplashAdShowActivity activity = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();

        View splash = activity.findViewById(Ids.splash_view);
        View parent = (View) activity.findViewById(Ids.splash_container).getParent();
        assertEquals(Color.WHITE, ((ColorDrawable) parent.getBackground()).getColor());
        assertEquals(View.VISIBLE, splash.getVisibility());
        // The fade-in starts from fully transparent.
        assertEquals(0f, splash.getAlpha(), 0f);
        assertFullScreen(activity);
        // Each idleFor call rounds up to whole 16 ms frames, so the checks below land at about 1 s
        // and 2.2 s: the fade-in is still running at the first and done by the second.
        idleFor(1000);
        assertTrue(splash.getAlpha() > 0f && splash.getAlpha() < 1f);
        idleFor(1200);
        assertEquals(1f, splash.getAlpha(), 0f);
        assertFalse(activity.isFinishing());
        // The finish comes between 2.2 s and 2.7 s, yet the alpha checks after it show the
        // fade-out still running past finish().
        idleFor(500);
        assertTrue(activity.isFinishing());
        idleFor(700);
        assertTrue(splash.getAlpha() > 0f && splash.getAlpha() < 1f);
        idleFor(1000);
        assertEquals(0f, splash.getAlpha(), 0f);
        // No ad was ready on this path, so nothing was displayed.
        assertFalse(logged("splash ad displayed"));
    }

    @Test
    public void missingOrBrokenConfigFileLeavesNoConfigAndTheLocalPath() {
        // A config is set first, so the null that follows shows the call cleared it.
        AdSdk.initConfig("{\"engine_type\":\"engine_type\"}");
        AdSdk.initConfig(new ContextWrapper(null) {
            @Override
            public AssetManager getAssets() {
                return Resources.getSystem().getAssets();
            }
        });
        assertNull(AdSdk.getConfig());
        // Unparsable JSON also clears a config that was set before.
        AdSdk.initConfig("{\"engine_type\":\"engine_type\"}");
        AdSdk.initConfig("{broken");
        assertNull(AdSdk.getConfig());

        Activity activity = Robolectric.buildActivity(NoConfigFile.class).setup().get();

        assertNull(AdSdk.getConfig());
        // A visible splash view shows that no config leads to the local path.
        assertEquals(View.VISIBLE, activity.findViewById(Ids.splash_view).getVisibility());
    }

    @Test
    public void failedOrTimedOutLoadStillEndsInShowAdWhichFinishes() throws Exception {
        // An empty ad unit cannot load, yet the activity still finishes.
        AdSdk.initConfig("{\"engine_type\":\"engine_type\",\"splash_ad_unit\":\"\"}");

        SplashAdShowActivity activity = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();

        assertTrue(activity.isFinishing());

        Activity other = Robolectric.buildActivity(Activity.class).setup().get();
        List<JSONObject> results = new ArrayList<>();
        // A timeout of 0 still answers on a later looper turn, not inside the call, as the empty
        // check below shows.
        AdSdk.loadSplashAd(other, 0, result -> {
            results.add(result);
            AdSdk.showAd(other);
        });
        assertTrue(results.isEmpty());
        shadowOf(getMainLooper()).idle();

        assertEquals(1, results.size());
        assertFalse(results.get(0).getBoolean("loaded"));
        assertEquals("timeout", results.get(0).getString("message"));
        // showAd finishes the activity even though no ad loaded.
        assertTrue(other.isFinishing());
        assertFalse(logged("splash ad displayed"));
    }

    /**
     * Full screen here means the navigation bar is hidden and the window draws into short-edge
     * cutouts.
     */
    private static void assertFullScreen(Activity activity) {
        int flags = activity.getWindow().getDecorView().getSystemUiVisibility();
        assertNotEquals(0, flags & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        assertEquals(WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES,
                activity.getWindow().getAttributes().layoutInDisplayCutoutMode);
    }

    // With the choreographer paused, each clock step draws one frame: step as a 60 Hz screen would.
    private static void idleFor(long millis) {
        // The loop steps in whole frames, rounding up: idleFor(1000) takes 63 steps, about 1008
        // ms.
        for (long frame = 0; frame < millis; frame += 16) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /**
     * Only an exact message match counts, not a substring.
     */
    private static boolean logged(String message) {
        return ShadowLog.getLogsForTag("AdSdk").stream().anyMatch(item -> message.equals(item.msg));
    }
}
