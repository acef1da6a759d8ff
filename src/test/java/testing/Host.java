/*
 * Test helpers that stand in for the app hosting the ad code. xiaomi() fakes the device and loads
 * an AdSdk config aimed at a running AuctionServer, then builds the activity the ads attach to.
 * waitFor pumps the main looper, because the ad loads run in the background and post their
 * callbacks back to it. find and clickClose then work on the ad views through their visible text.
 */
package testing;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.anythink.core.api.ATDeviceUtils;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import auction.AuctionServer;
import sdk.AdSdk;

/** Plays the host's part in the tests: device, config, activity, and the wait for callbacks. */
public final class Host {

    private Host() {
    }

    /** A Xiaomi device with a valid advertising id, and a config pointing XmAdapter at the auction. */
    public static Activity xiaomi(AuctionServer auction, String moreConfig) {
        ShadowBuild.setManufacturer("Xiaomi");
        ATDeviceUtils.setGaid("38400000-8cf0-11bd-b23e-10b96e40000d");
        // moreConfig is spliced in raw after the app key, so it must be empty or start with a
        // comma: ",\"a\":1" gives {"x_bid_url":"…","app_key":"key","a":1}.
        AdSdk.initConfig("{\"x_bid_url\":\"" + auction.auctionUrl() + "\",\"app_key\":\"key\"" + moreConfig + "}");
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static MaxAdapterResponseParameters placement(String placement) {
        // Wraps the placement id with an empty bundle of custom parameters.
        return new MaxAdapterResponseParameters(placement, new Bundle());
    }

    /** Runs the main looper until the condition holds; background loads post back to it. */
    public static void waitFor(BooleanSupplier condition) {
        // Robolectric's clock stands still, so count real sleeps: about 10 s in all.
        for (int tries = 0; !condition.getAsBoolean(); tries++) {
            // A condition that already holds skips the loop, so it never sleeps.
            if (tries > 2000) {
                throw new AssertionError("timed out waiting for a callback");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Runs whatever the last callback posted before the caller checks results.
        ShadowLooper.idleMainLooper();
    }

    /** The views under root whose text contains the given text. */
    public static List<View> find(View root, String text) {
        ArrayList<View> views = new ArrayList<>();
        root.findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        return views;
    }

    /** Presses the Close button of the ad shown over the activity. */
    public static void clickClose(Activity activity) {
        // findViewsWithText ignores case and matches any view whose text contains the word; the
        // first match is clicked, and with no match get(0) throws.
        find(activity.getWindow().getDecorView(), "Close").get(0).performClick();
        // Lets the work that the click posts run before the test checks.
        ShadowLooper.idleMainLooper();
    }
}
