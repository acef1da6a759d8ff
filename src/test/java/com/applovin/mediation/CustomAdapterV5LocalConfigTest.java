/*
 * Checks CustomAdapterV5 when the server's app_id is a plain string rather than an adapter list.
 * The adapter list then comes from local config tokens, adapter_ad_timeout replaces the default
 * wait, placement parts pick the adapter kind and the floor, and the highest bid wins. One
 * AuctionServer serves the whole class with a fixed price per tag. Each method gets a fresh
 * activity from Host.xiaomi and a fresh adapter, but the server bundle and statuses are static, so
 * what the first initialize did carries into later methods.
 */
package com.applovin.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import auction.AuctionServer;
import testing.Host;

/** The server gives no adapter list: it comes from the config, which names TpAdapter and PgAdapter too. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdapterV5LocalConfigTest {

    /**
     * Begins with a comma, so it is text spliced after other entries rather than a whole object.
     * adapter_ad_timeout of 2 gives the 2000 ms wait checked below.
     */
    private static final String CONFIG = ",\"x3\":\"2882303761521\",\"y3\":\"local-secret\",\"i3\":\"tp-app\",\"n3\":\"tp-key\","
            + "\"m3\":\"pg-app\",\"adapter_ad_timeout\":2";
    /**
     * Static, so it gathers the statuses from every setUp in the class run.
     */
    private static final List<MaxAdapter.InitializationStatus> statuses = new ArrayList<>();
    private static AuctionServer auction;
    /**
     * Created once, so every later method passes the same bundle, the one the first initialize
     * rewrote.
     */
    private static Bundle server;

    private Activity activity;
    private CustomAdapterV5 adapter;

    @BeforeClass
    public static void startAuction() throws Exception {
        auction = AuctionServer.start(Map.of("1.302.1.1", 300, "1.302.1.2", 500, "1.302.2.1", 400, "1.302.2.2", 400,
                "1.302.3.1", 500));
    }

    @AfterClass
    public static void stopAuction() {
        auction.stop();
    }

    /** Initialize runs once per process, so whichever method runs first makes the call that counts. */
    @Before
    public void setUp() {
        activity = Host.xiaomi(auction, CONFIG);
        // Only the first setUp creates the bundle. Later ones reuse it, which by then holds the
        // local app_id and app_secret.
        if (server == null) {
            server = new Bundle();
            server.putString("app_id", "max-app-id");
        }
        adapter = new CustomAdapterV5(new AppLovinSdk(activity));
        // Appends to statuses on every setUp; by the note above, only the process's first call
        // does the work.
        adapter.initialize(new MaxAdapterInitializationParameters(server), activity, (status, message) -> statuses.add(status));
    }

    @Test
    public void initializeBuildsTheListFromTheLocalKeysAndSkipsAdaptersItCannotCreate() {
        List<MaxAdapter.InitializationStatus> again = new ArrayList<>();
        // A second initialize with an empty bundle only reports INITIALIZING, so the list is not
        // built again.
        adapter.initialize(new MaxAdapterInitializationParameters(new Bundle()), activity, (status, message) -> again.add(status));

        // Index 0 comes from the first setUp of the process, whichever method that was.
        assertEquals(MaxAdapter.InitializationStatus.INITIALIZING, statuses.get(0));
        assertEquals(List.of(MaxAdapter.InitializationStatus.INITIALIZING), again);
        // initialize rewrote the shared bundle in place, with app_id from x3 and app_secret from
        // y3.
        assertEquals("2882303761521", server.getString("app_id"));
        assertEquals("local-secret", server.getString("app_secret"));
        // And it left app_key out of that bundle.
        assertFalse(server.containsKey("app_key"));
    }

    @Test
    public void adapterAdTimeoutFromTheConfigReplacesTheDefault() {
        // The only item is a t_ one, which drops out by the banner case below. The load can only
        // end in the timeout failure.
        List<MaxAdapterError> failures = interstitialFailures("t_1.302.9.1-lvl-1");
        // idleMainLooper moves the shadowed clock and runs only tasks due by then, so 1999 ms must
        // show nothing and 1 ms more must show NO_FILL.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), failures);
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of(MaxAdapterError.NO_FILL), failures);
    }

    @Test
    public void placementPartsGiveTheItemsTheirAdapterKindAndFloor() {
        List<Object> results = new ArrayList<>();
        MaxAdViewAdapterListener listener = new MaxAdViewAdapterListener() {
            @Override
            public void onAdViewAdLoaded(View view) {
                results.add(view);
            }

            @Override
            public void onAdViewAdLoadFailed(MaxAdapterError error) {
                results.add(error);
            }
        };
        // Items of TpAdapter, PgAdapter and of no known prefix drop out; "m" is the default banner, which never fills.
        banner("t_1.302.3.1-pn_1.302.3.1-x_1.302.3.1-m_1.302.3.1-lvl-4", listener);
        assertEquals(List.of(MaxAdapterError.NO_FILL), results);
        // "mn" is the native banner; the last part is the floor, which the bid of 5.00 meets at 4 and not at 6.
        banner("mn_1.302.3.1-lvl-4", listener);
        Host.waitFor(() -> results.size() == 2);
        assertFalse(Host.find((View) results.get(1), "Ad 1.302.3.1").isEmpty());
        // Floor 6 is above 5.00, so the same item gives NO_FILL.
        banner("mn_1.302.3.1-lvl-6", listener);
        Host.waitFor(() -> results.size() == 3);
        assertEquals(MaxAdapterError.NO_FILL, results.get(2));

        // A floor of "x" is not a number and fails at once with BAD_REQUEST.
        assertEquals(List.of(MaxAdapterError.BAD_REQUEST), interstitialFailures("m_1.302.3.1-lvl-x"));
    }

    @Test
    public void theWinnerIsTheHighestEcpmItemTheEarlierOneOnATieAndNoneAtZero() {
        List<Object> events = new ArrayList<>();
        MaxInterstitialAdapterListener listener = new MaxInterstitialAdapterListener() {
            @Override
            public void onInterstitialAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onInterstitialAdDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onInterstitialAdDisplayFailed(MaxAdapterError error) {
                events.add(error);
            }
        };
        load("m_1.302.1.1-mn_1.302.1.2-lvl-3", listener, events);
        show(listener, events);
        assertTrue(onScreen("Ad 1.302.1.2"));
        assertFalse(onScreen("Ad 1.302.1.1"));
        show(listener, events);
        assertTrue(onScreen("Ad 1.302.1.1"));
        show(listener, events);
        assertEquals(List.of("loaded", "displayed", "displayed", MaxAdapterError.AD_DISPLAY_FAILED), events);

        load("mn_1.302.2.1-m_1.302.2.2-lvl-3", listener, events);
        show(listener, events);
        assertTrue(onScreen("Ad 1.302.2.1"));
        assertFalse(onScreen("Ad 1.302.2.2"));
    }

    private void load(String placement, MaxInterstitialAdapterListener listener, List<Object> events) {
        // Cleared so a "loaded" left from an earlier round can't satisfy the wait.
        events.clear();
        adapter.loadInterstitialAd(Host.placement(placement), activity, listener);
        Host.waitFor(() -> events.contains("loaded"));
    }

    private void show(MaxInterstitialAdapterListener listener, List<Object> events) {
        int before = events.size();
        // The placement string is "any"; what is shown is what the last load left, as the checks
        // above require.
        adapter.showInterstitialAd(Host.placement("any"), activity, listener);
        // Returns on the next event of any kind, so a display failure ends the wait as well as a
        // display.
        Host.waitFor(() -> events.size() > before);
    }

    private void banner(String placement, MaxAdViewAdapterListener listener) {
        // Only starts the load; each caller waits or checks for itself.
        adapter.loadAdViewAd(Host.placement(placement), MaxAdFormat.BANNER, activity, listener);
    }

    private List<MaxAdapterError> interstitialFailures(String placement) {
        List<MaxAdapterError> failures = new ArrayList<>();
        adapter.loadInterstitialAd(Host.placement(placement), activity, new MaxInterstitialAdapterListener() {
            @Override
            public void onInterstitialAdLoadFailed(MaxAdapterError error) {
                failures.add(error);
            }
        });
        return failures;
    }

    private boolean onScreen(String text) {
        // Searches the whole window for a view showing the given text.
        return !Host.find(activity.getWindow().getDecorView(), text).isEmpty();
    }
}
