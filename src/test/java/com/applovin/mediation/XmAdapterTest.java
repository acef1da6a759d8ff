/*
 * Exercises XmAdapter's five formats against a local AuctionServer. Each load gets a price for the
 * tag in its parameters, from a new bid or a cached one, and compares it with the floor. The tests
 * then read listener events, rendered views and the win or loss notices the auction receives. Bid
 * and ad caching are checked by counting auction.bidRequests() around loads and by moving the main
 * looper's clock. Every callback lands in one Recorder, and load() returns the first event a call
 * produced, so each assertion reads as loaded or failed.
 */
package com.applovin.mediation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static java.util.Map.entry;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.anythink.core.api.ATDeviceUtils;
import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.applovin.sdk.AppLovinSdk;
import com.sun.net.httpserver.HttpServer;
import com.zeus.gmc.sdk.mobileads.columbus.ad.AdChoicesView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import auction.AuctionServer;
import res.ViewIds;
import sdk.AdSdk;
import testing.Host;

/**
 * XmAdapter keeps its cached ads, bids and floors in static fields for the whole JVM, one ad per
 * format: each test uses its own tag ids, an interstitial or rewarded ad a test leaves loaded is
 * shown after it.
 * XmAdapter and AdapterUtils are instrumented so that their System.currentTimeMillis() follows
 * the main looper's clock, which the cache tests move forward.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.applovin.mediation.XmAdapter", "com.applovin.mediation.AdapterUtils"})
public class XmAdapterTest {

    // One value per load method, so load() and the advertising-id test can walk every entry point.
    private enum Format { INTERSTITIAL, NATIVE_INTERSTITIAL, REWARDED, NATIVE_BANNER, NATIVE }

    private static AuctionServer auction;

    private final Recorder recorder = new Recorder();
    private final List<MaxAdapter.InitializationStatus> statuses = new ArrayList<>();
    private Activity activity;
    private XmAdapter adapter;

    @BeforeClass
    public static void startAuction() throws Exception {
        // Prices per tag. 1.2.13 and 1.2.14 are left out: one must get no bid, the other is sent
        // to a different server. The adapter reads these as ecpm values, as the notices show: 500
        // for 1.2.2 becomes 5.0.
        auction = AuctionServer.start(Map.ofEntries(entry("1.2.2", 500), entry("1.2.3", 400), entry("1.2.4", 300),
                entry("1.2.5", 200), entry("1.2.6", 600), entry("1.2.7", 300), entry("1.2.8", 500), entry("1.2.9", 300),
                entry("1.2.10", 300), entry("1.2.11", 200), entry("1.2.12", 100), entry("1.2.15", 300),
                entry("1.2.16", 200)));
    }

    @AfterClass
    public static void stopAuction() {
        auction.stop();
    }

    @Before
    public void initialize() {
        // A new activity and adapter per test; the caches are static, so a new adapter does not
        // reset them.
        activity = Host.xiaomi(auction, "");
        adapter = new XmAdapter(new AppLovinSdk(activity));
        Bundle server = new Bundle();
        server.putString("app_id", "2882303761520");
        server.putString("app_secret", "secret");
        // Runs before every test; statuses is per instance, so the initialize test sees only this
        // call's status.
        adapter.initialize(new MaxAdapterInitializationParameters(server), activity, (status, message) -> statuses.add(status));
    }

    @After
    public void showWhatIsLeftLoaded() {
        // Shows with tag "none", which no test loads, to use up whatever interstitial or rewarded
        // ad the test left cached; the idle lets those shows run on the main looper.
        adapter.showInterstitialAd(params("none", 1), activity, recorder);
        adapter.showRewardedAd(params("none", 1), activity, recorder);
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void initializeStartsTheMiSdkOnAXiaomiDevice() {
        assertEquals(List.of(MaxAdapter.InitializationStatus.INITIALIZED_SUCCESS), statuses);
    }

    @Test
    public void interstitialBidsLoadsReusesTheCachedAdShowsAndSendsTheWinNotice() {
        // Floor 3 against a price of 5.0: the ad loads and the current interstitial ecpm becomes
        // 5.0.
        assertEquals("loaded", load(Format.INTERSTITIAL, "1.2.2", 3));
        assertEquals(5.0, adapter.getCurrentInterAdEcpm(), 0);
        int asked = auction.bidRequests();
        // A second load of the same tag is served from the cached ad, so the bid count does not
        // change.
        assertEquals("loaded", load(Format.INTERSTITIAL, "1.2.2", 3));
        assertEquals(asked, auction.bidRequests());

        adapter.showInterstitialAd(params("1.2.2", 3), activity, recorder);
        ShadowLooper.idleMainLooper();
        // Showing uses up the cached ad, which sets the current interstitial ecpm back to 0.
        assertEquals(0.0, adapter.getCurrentInterAdEcpm(), 0);
        Host.clickClose(activity);
        assertEquals(List.of("loaded", "loaded", "displayed", "hidden"), recorder.events);
        // The win notice carries price and cost; the cost must lie between 0.991 and 0.999 of 5.0,
        // i.e. 4.955 to 4.995, with 1e-9 slack for floating-point rounding.
        String win = notice("/notice/win?tag=1.2.2&price=5.0&cost=");
        double cost = Double.parseDouble(win.substring(win.lastIndexOf('=') + 1));
        assertTrue(win, cost >= 5.0 * 0.991 - 1e-9 && cost <= 5.0 * 0.999 + 1e-9);
    }

    @Test
    public void nativeInterstitialRendersItsLayoutWithClickMasksAndHidesOnClose() {
        // Replaces the activity with one whose host config adds a click_lock entry; load and show
        // below use this field.
        activity = Host.xiaomi(auction, ",\"click_lock\":{\"columbus\":2}");
        assertEquals("loaded", load(Format.NATIVE_INTERSTITIAL, "1.2.3", 1));
        adapter.showNativeInterstitialAd(params("1.2.3", 1), activity, recorder);
        ShadowLooper.idleMainLooper();

        View content = activity.findViewById(android.R.id.content);
        assertEquals("Ad 1.2.3", text(content, ViewIds.interTitle));
        assertEquals("Body of ad 1.2.3", text(content, ViewIds.interDescription));
        assertEquals("Brand 1.2.3", text(content, ViewIds.adDomain));
        assertEquals("Install", text(content, ViewIds.interButton));
        assertEquals("Ad 1.2.3", ((TextView) ((ViewGroup) content.findViewById(ViewIds.interMediaView)).getChildAt(0)).getText().toString());
        assertTrue(((ViewGroup) content.findViewById(ViewIds.interAdLogo)).getChildAt(0) instanceof AdChoicesView);
        View mask = content.findViewById(ViewIds.filterMask);
        View mask2 = content.findViewById(ViewIds.filterMask2);
        // The two click masks cover the layout after showing: still visible at 1999 ms and gone at
        // exactly 2000 ms.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(List.of(View.VISIBLE, View.VISIBLE), List.of(mask.getVisibility(), mask2.getVisibility()));
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        assertEquals(List.of(View.GONE, View.GONE), List.of(mask.getVisibility(), mask2.getVisibility()));
        notice("/notice/win?tag=1.2.3&price=4.0&cost=");

        // The layout's own close button hides the ad and removes its views from the activity.
        content.findViewById(ViewIds.interClose).performClick();
        assertEquals(List.of("loaded", "displayed", "hidden"), recorder.events);
        assertNull(activity.findViewById(ViewIds.interTitle));

        Activity first = activity;
        // A second, plain activity: the next native interstitial must render in it and leave
        // nothing in the first.
        activity = Host.xiaomi(auction, "");
        assertEquals("loaded", load(Format.NATIVE_INTERSTITIAL, "1.2.16", 1));
        adapter.showNativeInterstitialAd(params("1.2.16", 1), activity, recorder);
        ShadowLooper.idleMainLooper();
        assertEquals("Ad 1.2.16", text(activity.findViewById(android.R.id.content), ViewIds.interTitle));
        assertNull(first.findViewById(ViewIds.interTitle));
        activity.findViewById(ViewIds.interClose).performClick();
    }

    @Test
    public void rewardedShowsAndPassesTheRewardOnCompletion() {
        assertEquals("loaded", load(Format.REWARDED, "1.2.4", 1));
        adapter.showRewardedAd(params("1.2.4", 1), activity, recorder);
        ShadowLooper.idleMainLooper();
        Host.clickClose(activity);
        assertEquals(List.of("loaded", "displayed", "rewarded", "hidden"), recorder.events);
        // The listener receives the adapter's own reward object, as assertSame proves.
        assertSame(adapter.getReward(), recorder.reward);
        notice("/notice/win?tag=1.2.4&price=3.0&cost=");
    }

    @Test
    public void nativeBannerRendersItsLayoutAndReportsClicks() {
        assertEquals("loaded", load(Format.NATIVE_BANNER, "1.2.5", 1));
        // No show call is made: the view is read back from the adapter, and the displayed event
        // expected below arrives without one.
        View banner = adapter.getNativeBannerAdView();
        assertEquals("Ad 1.2.5", text(banner, ViewIds.bannerTitle));
        assertEquals("Body of ad 1.2.5", text(banner, ViewIds.bannerDescription));
        assertEquals("Brand 1.2.5", text(banner, ViewIds.adDomain));
        assertEquals("Install", text(banner, ViewIds.bannerButton));
        // Clicking the call-to-action button reports a click to the listener.
        banner.findViewById(ViewIds.bannerButton).performClick();
        assertEquals(List.of("loaded", "displayed", "clicked"), recorder.events);
        notice("/notice/win?tag=1.2.5&price=2.0&cost=");
    }

    @Test
    public void aBannerUnderItsFloorIsShownFromTheCacheAtALowerFloorWithTheWinNotice() {
        // Price 3.0 under floor 9: the load fails, but the ad stays cached.
        assertEquals("failed", load(Format.NATIVE_BANNER, "1.2.15", 9));
        int asked = auction.bidRequests();
        // At floor 1 the cached ad is used with no new bid; the win notice names price 3.0, and no
        // loss notice is sent for the earlier failure.
        assertEquals("loaded", load(Format.NATIVE_BANNER, "1.2.15", 1));
        assertEquals(asked, auction.bidRequests());
        notice("/notice/win?tag=1.2.15&price=3.0&cost=");
        assertTrue(auction.notices().stream().noneMatch(notice -> notice.startsWith("/notice/loss?tag=1.2.15")));
    }

    @Test
    public void nativeAdIsHandedToTheListenerAndItsViewsReportClicks() {
        assertEquals("loaded", load(Format.NATIVE, "1.2.6", 1));
        // Hands the loaded native ad to the listener through a second onNativeAdLoaded, the call
        // Recorder keeps.
        adapter.renderNativeAd(recorder);
        Host.waitFor(() -> recorder.nativeAd != null);
        MaxNativeAd ad = recorder.nativeAd;
        assertEquals(List.of("Ad 1.2.6", "Body of ad 1.2.6", "Install"), List.of(ad.getTitle(), ad.getBody(), ad.getCallToAction()));

        MaxNativeAdView view = new MaxNativeAdView(activity);
        // Binding the ad to a MaxNativeAdView reports displayed once the looper runs, and a click
        // on its title view reports clicked.
        ad.prepareViewForInteraction(view);
        ShadowLooper.idleMainLooper();
        view.getTitleTextView().performClick();
        assertEquals(List.of("loaded", "loaded", "displayed", "clicked"), recorder.events);
        notice("/notice/win?tag=1.2.6&price=6.0&cost=");
    }

    @Test
    public void fourthRepeatOfAFailedFloorDropsTheCachedAdAndSendsTheLossNotice() {
        // Price 3.0 under floor 4: the load fails and the ad is cached.
        assertEquals("failed", load(Format.REWARDED, "1.2.7", 4));
        // Waiting 21 seconds lets the 20-second bid cache lapse, while the cached ad, kept for
        // thirty minutes, stays.
        ShadowLooper.idleMainLooper(21, TimeUnit.SECONDS);
        int asked = auction.bidRequests();
        assertEquals("loaded", load(Format.REWARDED, "1.2.7", 2)); // a lower floor is not a repeat
        // Exactly MaxBidFailCount repeats of the failed floor are refused from the cache without a
        // bid.
        for (int i = 0; i < AdapterUtils.MaxBidFailCount; i++) {
            assertEquals("failed", load(Format.REWARDED, "1.2.7", 4));
        }
        assertEquals(asked, auction.bidRequests());

        // The next repeat drops the cached ad and bids again, as the count shows; the dropped ad's
        // loss notice carries code 102 and price 4.0.
        assertEquals("failed", load(Format.REWARDED, "1.2.7", 4));
        assertEquals(asked + 1, auction.bidRequests());
        notice("/notice/loss?tag=1.2.7&code=102&price=4.0");
    }

    @Test
    public void priceMustReachTheFloorTimesTheRatioOnLoadAndFromTheCache() {
        // The price is 5.0 for 1.2.8: floor 5.2 is met and 5.3 is not, so the bound is the floor
        // scaled by the ratio, not the floor itself. The first failure checks a fresh bid, the
        // later loads the cached ad.
        assertEquals("failed", load(Format.INTERSTITIAL, "1.2.8", 5.3));
        assertEquals("loaded", load(Format.INTERSTITIAL, "1.2.8", 5.2));
        assertEquals("failed", load(Format.INTERSTITIAL, "1.2.8", 5.3));
    }

    @Test
    public void bidsStayCachedTwentySecondsAndAdsThirtyMinutes() {
        assertEquals("loaded", load(Format.INTERSTITIAL, "1.2.9", 1));
        int asked = auction.bidRequests();
        assertEquals("loaded", load(Format.REWARDED, "1.2.9", 1)); // same tag within 20 s: the cached bid
        // 29 minutes later the cached interstitial is still served without a bid.
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        assertEquals("loaded", load(Format.INTERSTITIAL, "1.2.9", 1));
        assertEquals(asked, auction.bidRequests());
        // Two more minutes, 31 in all, expire the cached ad, so this load bids again.
        ShadowLooper.idleMainLooper(2, TimeUnit.MINUTES);
        assertEquals("loaded", load(Format.INTERSTITIAL, "1.2.9", 1));
        assertEquals(asked + 1, auction.bidRequests());

        assertEquals("failed", load(Format.NATIVE_BANNER, "1.2.10", 9)); // loaded, but under the floor
        assertEquals("failed", load(Format.NATIVE_BANNER, "1.2.10", 9));
        ShadowLooper.idleMainLooper(29, TimeUnit.MINUTES);
        // 29 minutes on, floor 1 accepts the banner cached by the first floor-9 load, still with
        // only asked + 2 bids.
        assertEquals("loaded", load(Format.NATIVE_BANNER, "1.2.10", 1));
        assertEquals(asked + 2, auction.bidRequests());
        // The cached banner was used by the previous load, so this load and the next one must each
        // bid, which asked + 4 confirms.
        assertEquals("failed", load(Format.NATIVE_BANNER, "1.2.10", 9));
        // 31 minutes later the ad cached by the floor-9 load has expired, so floor 1 brings a
        // fresh bid.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        assertEquals("loaded", load(Format.NATIVE_BANNER, "1.2.10", 1));
        assertEquals(asked + 4, auction.bidRequests());
    }

    @Test
    public void auctionAnswersWithoutABidOrWithANonZeroCodeFailAndLeaveNoPrice() throws Exception {
        assertEquals("loaded", load(Format.INTERSTITIAL, "1.2.11", 1));
        // Ages out the 1.2.11 interstitial so the next load cannot be served from the interstitial
        // cache.
        ShadowLooper.idleMainLooper(31, TimeUnit.MINUTES);
        assertEquals("failed", load(Format.INTERSTITIAL, "1.2.13", 1)); // the auction has no bid for it
        // A failed bid leaves the current interstitial ecpm at 0.
        assertEquals(0.0, adapter.getCurrentInterAdEcpm(), 0);

        // A one-off server that answers with a bid but a non-zero code; the adapter must treat
        // that response as a failure despite the bid.
        HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        refusing.createContext("/", exchange -> {
            byte[] body = "{\"code\":1,\"bids\":[{\"price\":900,\"payLoad\":\"{}\"}]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        refusing.start();
        try {
            // Points the adapter's bid requests at that server for the next load.
            AdSdk.initConfig("{\"x_bid_url\":\"http://127.0.0.1:" + refusing.getAddress().getPort() + "/\"}");
            assertEquals("failed", load(Format.INTERSTITIAL, "1.2.14", 1));
        } finally {
            refusing.stop(0);
        }
    }

    @Test
    public void loadsFailWithoutBiddingWhenTheAdvertisingIdIsMissingOrTheIdIsShort() {
        // 1.2.12 has a price in the auction, so any bid request would raise the count checked at
        // the end.
        int asked = auction.bidRequests();
        for (Format format : Format.values()) {
            ATDeviceUtils.setGaid("");
            assertEquals(format + " no gaid", "failed", load(format, "1.2.12", 1));
            ATDeviceUtils.setGaid("00000000-0000-0000-0000-000000000000");
            assertEquals(format + " zero gaid", "failed", load(format, "1.2.12", 1));
            // A well-formed advertising id with the three-character tag "123" still fails.
            ATDeviceUtils.setGaid("38400000-8cf0-11bd-b23e-10b96e40000d");
            assertEquals(format + " short id", "failed", load(format, "123", 1));
        }
        assertEquals(asked, auction.bidRequests());
    }

    private String load(Format format, String tag, double floor) {
        // Remembers how many events exist so only this call's first new event is returned; later
        // ones such as displayed stay in the list for the test to check.
        int seen = recorder.events.size();
        MaxAdapterResponseParameters parameters = params(tag, floor);
        switch (format) {
            case INTERSTITIAL:
                adapter.loadInterstitialAd(parameters, activity, recorder);
                break;
            case NATIVE_INTERSTITIAL:
                adapter.loadNativeInterstitialAd(parameters, activity, recorder);
                break;
            case REWARDED:
                adapter.loadRewardedAd(parameters, activity, recorder);
                break;
            case NATIVE_BANNER:
                adapter.loadNativeBannerAd(parameters, MaxAdFormat.BANNER, activity, recorder);
                break;
            default:
                adapter.loadNativeAd(parameters, activity, recorder);
        }
        // Waits until the call has produced at least one event, whether synchronously or later on
        // the looper.
        Host.waitFor(() -> recorder.events.size() > seen);
        return recorder.events.get(seen);
    }

    private static MaxAdapterResponseParameters params(String tag, double floor) {
        Bundle custom = new Bundle();
        custom.putString("id", tag);
        custom.putDouble("ecpm", floor);
        // The placement is "m_" + tag + "-lvl-" + floor with Java's double formatting, so
        // params("1.2.2", 3) gives "m_1.2.2-lvl-3.0".
        return new MaxAdapterResponseParameters("m_" + tag + "-lvl-" + floor, custom);
    }

    private static String notice(String prefix) {
        // Waits for the auction to receive a notice starting with the prefix and returns the first
        // match, so a test can read its cost or just require that it was sent.
        Host.waitFor(() -> auction.notices().stream().anyMatch(notice -> notice.startsWith(prefix)));
        return auction.notices().stream().filter(notice -> notice.startsWith(prefix)).findFirst().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    // Implements all four listener interfaces so one event list records every format's callbacks
    // in arrival order.
    private static final class Recorder implements MaxInterstitialAdapterListener, MaxRewardedAdapterListener,
            MaxAdViewAdapterListener, MaxNativeAdAdapterListener {
        /**
         * A CopyOnWriteArrayList and volatile fields let the waiting test thread see updates from
         * whatever thread runs the callbacks.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        volatile MaxReward reward;
        volatile MaxNativeAd nativeAd;

        @Override
        public void onInterstitialAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onInterstitialAdLoadFailed(MaxAdapterError error) {
            events.add("failed");
        }

        @Override
        public void onInterstitialAdDisplayed() {
            events.add("displayed");
        }

        @Override
        public void onInterstitialAdHidden() {
            events.add("hidden");
        }

        @Override
        public void onRewardedAdLoaded() {
            events.add("loaded");
        }

        @Override
        public void onRewardedAdLoadFailed(MaxAdapterError error) {
            events.add("failed");
        }

        @Override
        public void onRewardedAdDisplayed() {
            events.add("displayed");
        }

        @Override
        public void onRewardedAdHidden() {
            events.add("hidden");
        }

        @Override
        public void onUserRewarded(MaxReward reward) {
            this.reward = reward;
            events.add("rewarded");
        }

        @Override
        public void onAdViewAdLoaded(View adView) {
            events.add("loaded");
        }

        @Override
        public void onAdViewAdLoadFailed(MaxAdapterError error) {
            events.add("failed");
        }

        @Override
        public void onAdViewAdDisplayed() {
            events.add("displayed");
        }

        @Override
        public void onAdViewAdClicked() {
            events.add("clicked");
        }

        @Override
        public void onNativeAdLoaded(MaxNativeAd ad, Bundle extraInfo) {
            // A native loaded callback without an ad still counts as an event but never clears an
            // ad already received.
            if (ad != null) {
                nativeAd = ad;
            }
            events.add("loaded");
        }

        @Override
        public void onNativeAdLoadFailed(MaxAdapterError error) {
            events.add("failed");
        }

        @Override
        public void onNativeAdDisplayed(Bundle extraInfo) {
            events.add("displayed");
        }

        @Override
        public void onNativeAdClicked() {
            events.add("clicked");
        }
    }
}
