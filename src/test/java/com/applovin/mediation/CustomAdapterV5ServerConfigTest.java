/*
 * Drives CustomAdapterV5 end to end against a local AuctionServer that prices five tags. It checks
 * that initialize takes the XmAdapter entry from the server JSON, and that each format's round
 * either loads the best-priced tag or ends in No Fill at its timeout. Every test gets a fresh
 * activity and adapter but the same server Bundle, and all initialize statuses go into one static
 * list. Timeout tests move the main looper's clock by hand with ShadowLooper, so each deadline is
 * hit to the millisecond.
 */
package com.applovin.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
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

/** Each format's bidding tags are used by one method only: XmAdapter keeps one cached ad per format. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdapterV5ServerConfigTest {

    /**
     * Shared across tests so the status from the initialize that counted is still at index 0 when
     * the initialize test runs later.
     */
    private static final List<MaxAdapter.InitializationStatus> statuses = new ArrayList<>();
    private static AuctionServer auction;
    private static Bundle server;

    private Activity activity;
    private CustomAdapterV5 adapter;

    @BeforeClass
    public static void startAuction() throws Exception {
        auction = AuctionServer.start(Map.of("1.301.1.1", 500, "1.301.4.2", 300, "1.301.2.1", 400,
                "1.301.3.1", 300, "1.301.5.1", 300));
    }

    @AfterClass
    public static void stopAuction() {
        auction.stop();
    }

    /** Initialize runs once per process, so whichever method runs first makes the call that counts. */
    @Before
    public void setUp() {
        activity = Host.xiaomi(auction, "");
        // Only the first setUp builds the Bundle: rebuilding it would put the JSON back into
        // app_id after the counting initialize replaced it, and later initializes would not
        // replace it again.
        if (server == null) {
            server = new Bundle();
            server.putString("app_id", "{\"ad_adapters\":[{\"name\":\"XmAdapter\",\"app_id\":\"2882303761520\",\"app_secret\":\"secret\"}]}");
        }
        adapter = new CustomAdapterV5(new AppLovinSdk(activity));
        adapter.initialize(new MaxAdapterInitializationParameters(server), activity, (status, message) -> statuses.add(status));
    }

    @Test
    public void initializeCreatesTheServerListsAdaptersAndReportsItsStatus() {
        List<MaxAdapter.InitializationStatus> again = new ArrayList<>();
        // A further initialize, even with an empty Bundle, is answered with INITIALIZING
        // regardless of its data.
        adapter.initialize(new MaxAdapterInitializationParameters(new Bundle()), activity, (status, message) -> again.add(status));

        assertEquals(MaxAdapter.InitializationStatus.INITIALIZING, statuses.get(0));
        assertEquals(List.of(MaxAdapter.InitializationStatus.INITIALIZING), again);
        // After the counting initialize, app_id holds the XmAdapter entry's plain id instead of
        // the JSON, and app_secret has been added from the same entry.
        assertEquals("2882303761520", server.getString("app_id"));
        assertEquals("secret", server.getString("app_secret"));
    }

    @Test
    public void interstitialRoundLoadsAndShowsTheHighestEcpmItem() {
        List<String> events = new ArrayList<>();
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
            public void onInterstitialAdHidden() {
                events.add("hidden");
            }
        };
        adapter.loadInterstitialAd(Host.placement("m_1.301.1.1-mn_1.301.4.2-lvl-3"), activity, listener);
        Host.waitFor(() -> events.contains("loaded"));
        adapter.showInterstitialAd(Host.placement("m_1.301.1.1-mn_1.301.4.2-lvl-3"), activity, listener);
        Host.waitFor(() -> events.contains("displayed"));

        // Searches the whole decor view, since the interstitial listener never receives a view and
        // the ad appears in the activity's window.
        assertFalse(Host.find(activity.getWindow().getDecorView(), "Ad 1.301.1.1").isEmpty());
        Host.clickClose(activity);
        assertEquals(List.of("loaded", "displayed", "hidden"), events);
    }

    @Test
    public void rewardedRoundLoadsAndTheShownAdRewardsTheCaller() {
        List<String> events = new ArrayList<>();
        MaxRewardedAdapterListener listener = new MaxRewardedAdapterListener() {
            @Override
            public void onRewardedAdLoaded() {
                events.add("loaded");
            }

            @Override
            public void onRewardedAdDisplayed() {
                events.add("displayed");
            }

            @Override
            public void onUserRewarded(MaxReward reward) {
                events.add("rewarded");
            }

            @Override
            public void onRewardedAdHidden() {
                events.add("hidden");
            }
        };
        adapter.loadRewardedAd(Host.placement("m_1.301.2.1-lvl-2"), activity, listener);
        Host.waitFor(() -> events.contains("loaded"));
        adapter.showRewardedAd(Host.placement("m_1.301.2.1-lvl-2"), activity, listener);
        Host.waitFor(() -> events.contains("displayed"));
        Host.clickClose(activity);

        assertEquals(List.of("loaded", "displayed", "rewarded", "hidden"), events);
    }

    @Test
    public void bannerRoundHandsTheCallerTheNativeBannerView() {
        List<View> views = new ArrayList<>();
        adapter.loadAdViewAd(Host.placement("m_1.301.3.2-mn_1.301.3.1-lvl-2"), MaxAdFormat.BANNER, activity,
                new MaxAdViewAdapterListener() {
                    @Override
                    public void onAdViewAdLoaded(View view) {
                        views.add(view);
                    }
                });
        Host.waitFor(() -> !views.isEmpty());

        assertFalse(Host.find(views.get(0), "Ad 1.301.3.1").isEmpty());
    }

    @Test
    public void nativeRoundEndsWithTheWinnerRenderingForTheCaller() {
        List<MaxNativeAd> ads = new ArrayList<>();
        adapter.loadNativeAd(Host.placement("m_1.301.5.1-lvl-2"), activity, new MaxNativeAdAdapterListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAd ad, Bundle extraInfo) {
                ads.add(ad);
            }
        });
        Host.waitFor(() -> !ads.isEmpty());

        assertEquals("Ad 1.301.5.1", ads.get(0).getTitle());
        assertEquals("Body of ad 1.301.5.1", ads.get(0).getBody());
        assertEquals("Install", ads.get(0).getCallToAction());
    }

    @Test
    public void aRoundNoItemAnswersEndsWithNoFillAtItsTimeout() {
        List<String> failures = loadEachFormat("t_1.301.9.1-lvl-1");
        // Just before the first deadline, nothing has reported.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(List.of(), failures);
        // One more millisecond, 5000 ms in all, ends the banner round only: its timeout is shorter
        // than the others'.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of("banner No Fill"), failures);
        // Another 4999 ms, 9999 ms in all, still leaves the other three rounds running.
        ShadowLooper.idleMainLooper(4999, TimeUnit.MILLISECONDS);
        assertEquals(1, failures.size());
        // At 10000 ms interstitial, rewarded and native fail together, in the order they were
        // loaded.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of("banner No Fill", "interstitial No Fill", "rewarded No Fill", "native No Fill"), failures);
    }

    @Test
    public void aSecondLoadDuringARoundIsRefusedAndTheRoundGoesOn() {
        // Starts a round per format and, before any time passes, tries a second load of each.
        List<String> first = loadEachFormat("t_1.301.9.1-lvl-1");
        // The refused loads report Bad Request at once, with no looper time, and only to their own
        // listeners, in their load order.
        assertEquals(List.of("interstitial Bad Request", "rewarded Bad Request", "banner Bad Request", "native Bad Request"),
                loadEachFormat("t_1.301.9.1-lvl-1"));
        // Ten seconds passes both deadlines, so the first round's listeners still get their No
        // Fill: the refusals did not cancel those rounds.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(List.of("banner No Fill", "interstitial No Fill", "rewarded No Fill", "native No Fill"), first);

        // Once the rounds have ended, new loads are accepted: nothing fails at once, and all four
        // time out within the next ten seconds.
        List<String> next = loadEachFormat("t_1.301.9.1-lvl-1");
        assertEquals(List.of(), next);
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertEquals(4, next.size());
    }

    /** Starts a round of each format; returns the failures they report, as "format message". */
    private List<String> loadEachFormat(String placement) {
        // Each listener overrides only its failure callback, so this list sees refusals and
        // timeouts but not successes.
        List<String> failures = new ArrayList<>();
        adapter.loadInterstitialAd(Host.placement(placement), activity, new MaxInterstitialAdapterListener() {
            @Override
            public void onInterstitialAdLoadFailed(MaxAdapterError error) {
                failures.add("interstitial " + error.getErrorMessage());
            }
        });
        adapter.loadRewardedAd(Host.placement(placement), activity, new MaxRewardedAdapterListener() {
            @Override
            public void onRewardedAdLoadFailed(MaxAdapterError error) {
                failures.add("rewarded " + error.getErrorMessage());
            }
        });
        adapter.loadAdViewAd(Host.placement(placement), MaxAdFormat.BANNER, activity, new MaxAdViewAdapterListener() {
            @Override
            public void onAdViewAdLoadFailed(MaxAdapterError error) {
                failures.add("banner " + error.getErrorMessage());
            }
        });
        adapter.loadNativeAd(Host.placement(placement), activity, new MaxNativeAdAdapterListener() {
            @Override
            public void onNativeAdLoadFailed(MaxAdapterError error) {
                failures.add("native " + error.getErrorMessage());
            }
        });
        // Failures may arrive later, when the looper is idled, so the caller keeps reading the
        // returned list.
        return failures;
    }
}
