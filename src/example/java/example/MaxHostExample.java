/*
 * Runs a CustomAdapterV5 through one interstitial, rewarded, banner and native round against a
 * local auction server, then starts the launch screen under two configs, and prints every
 * callback. run parses the tag prices, starts the server, points the config at it, initializes the
 * adapter with one XmAdapter entry, and then handles each format in turn. For each format it
 * loads, waits in await for that format's first event, and for full-screen formats shows the ad
 * and closes it in close. Every listener goes through print, which appends to events, and the two
 * wait helpers poll that list. The steps run strictly in order on the test thread.
 */
package example;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.anythink.core.api.ATDeviceUtils;
import com.applovin.mediation.CustomAdapterV5;
import com.applovin.mediation.MaxAdFormat;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.sdk.AppLovinSdk;
import com.yg.ad.admob.SplashAdShowActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import auction.AuctionServer;
import sdk.AdSdk;
import testing.Host;

/**
 * Plays the MAX SDK's part for CustomAdapterV5 and XmAdapter, and Android's for the launch
 * screen, and prints each callback. Inputs are system properties (see README); it asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class MaxHostExample {

    /**
     * Filled in callback order by print. await and close look only at this list, so a listener
     * that skipped print would leave its wait unmet.
     */
    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Test
    public void run() throws Exception {
        Map<String, Integer> prices = new HashMap<>();
        for (String tag : System.getProperty("tags", "1.301.1.1:500,1.301.4.2:300,1.301.3.1:400,1.301.5.1:350,1.301.7.1:250").split(",")) {
            prices.put(tag.split(":")[0], Integer.parseInt(tag.split(":")[1]));
        }
        // Started before initConfig because the config needs the server's auction URL.
        AuctionServer auction = AuctionServer.start(prices);
        // The manufacturer and the GAID are set before the adapter and any load exist, so every
        // later read sees them.
        ShadowBuild.setManufacturer("Xiaomi");
        ATDeviceUtils.setGaid("38400000-8cf0-11bd-b23e-10b96e40000d");
        // Puts the local server's URL under x_bid_url. This replaces the whole config in MiscUtil,
        // which the splash runs below rely on too.
        AdSdk.initConfig("{\"x_bid_url\":\"" + auction.auctionUrl() + "\",\"app_key\":\"key\"}");
        // setup takes the activity through create, start and resume, so ads can be shown over its
        // window.
        activity = Robolectric.buildActivity(Activity.class).setup().get();

        CustomAdapterV5 adapter = new CustomAdapterV5(new AppLovinSdk(activity));
        Bundle server = new Bundle();
        // Here the server's "app_id" carries a JSON adapter list rather than a plain id, unlike
        // the local-config test.
        server.putString("app_id", "{\"ad_adapters\":[{\"name\":\"XmAdapter\",\"app_id\":\"2882303761520\",\"app_secret\":\"secret\"}]}");
        // Each status is only printed; the loads below go out without waiting for initialization
        // to finish.
        adapter.initialize(new MaxAdapterInitializationParameters(server), activity, (status, message) -> print("initialize: " + status));

        // Reads the system property named after the format, or uses the fallback. The last dash
        // part is the floor, as the local-config test's banner cases show.
        MaxAdapterResponseParameters interstitial = placement("interstitial", "m_1.301.1.1-mn_1.301.4.2-lvl-3.5");
        MaxInterstitialAdapterListener interstitialListener = new MaxInterstitialAdapterListener() {
            public void onInterstitialAdLoaded() { print("interstitial loaded"); }
            public void onInterstitialAdLoadFailed(MaxAdapterError error) { print("interstitial failed: " + error.getErrorMessage()); }
            public void onInterstitialAdDisplayed() { print("interstitial displayed"); }
            public void onInterstitialAdDisplayFailed(MaxAdapterError error) { print("interstitial display failed"); }
            public void onInterstitialAdHidden() { print("interstitial hidden"); }
        };
        adapter.loadInterstitialAd(interstitial, activity, interstitialListener);
        // Returns on "interstitial loaded" or "interstitial failed", whichever comes first, and
        // the show runs in both cases.
        await("interstitial ");
        adapter.showInterstitialAd(interstitial, activity, interstitialListener);
        // After a failed load, the show is expected to report display failed, and close then
        // returns without pressing anything.
        close("interstitial ");

        MaxAdapterResponseParameters rewarded = placement("rewarded", "m_1.301.3.1-lvl-2");
        MaxRewardedAdapterListener rewardedListener = new MaxRewardedAdapterListener() {
            public void onRewardedAdLoaded() { print("rewarded loaded"); }
            public void onRewardedAdLoadFailed(MaxAdapterError error) { print("rewarded failed: " + error.getErrorMessage()); }
            public void onRewardedAdDisplayed() { print("rewarded displayed"); }
            public void onRewardedAdDisplayFailed(MaxAdapterError error) { print("rewarded display failed"); }
            public void onUserRewarded(MaxReward reward) { print("rewarded: user rewarded"); }
            public void onRewardedAdHidden() { print("rewarded hidden"); }
        };
        adapter.loadRewardedAd(rewarded, activity, rewardedListener);
        await("rewarded ");
        adapter.showRewardedAd(rewarded, activity, rewardedListener);
        close("rewarded ");

        // A banner only reports loaded or failed, so there is no show or close step; a loaded
        // banner prints its view's class name.
        adapter.loadAdViewAd(placement("banner", "m_1.301.6.1-mn_1.301.5.1-lvl-1"), MaxAdFormat.BANNER, activity, new MaxAdViewAdapterListener() {
            public void onAdViewAdLoaded(View view) { print("banner loaded: " + view.getClass().getSimpleName()); }
            public void onAdViewAdLoadFailed(MaxAdapterError error) { print("banner failed: " + error.getErrorMessage()); }
        });
        await("banner ");

        // The native listener prints the title, body and call to action from the returned
        // MaxNativeAd.
        adapter.loadNativeAd(placement("native", "mn_1.301.7.1-lvl-1"), activity, new MaxNativeAdAdapterListener() {
            public void onNativeAdLoaded(MaxNativeAd ad, Bundle extras) { print("native loaded: " + ad.getTitle() + " / " + ad.getBody() + " / " + ad.getCallToAction()); }
            public void onNativeAdLoadFailed(MaxAdapterError error) { print("native failed: " + error.getErrorMessage()); }
        });
        await("native ");

        Thread.sleep(500); // notices go out on their own threads after each impression
        print("auction notices: " + auction.notices());
        // Stopped only after its notices have been printed; the splash configs below carry no
        // x_bid_url.
        auction.stop();

        // initConfig replaces the whole config, so from here on x_bid_url and app_key are gone.
        // The splash ad unit comes from the splashAdUnit property.
        splash("splash-ad path", "{\"engine_type\":\"engine_type\",\"splash_ad_unit\":\"" + System.getProperty("splashAdUnit", "splash-unit") + "\"}");
        // The second run uses engine_type "local" with no ad unit, to show the screen's other
        // path.
        splash("local path", "{\"engine_type\":\"local\"}");
    }

    private MaxAdapterResponseParameters placement(String format, String fallback) {
        // The format name doubles as the system property key, so each format can be overridden
        // with -D<format>=....
        return new MaxAdapterResponseParameters(System.getProperty(format, fallback), new Bundle());
    }

    /** Waits for the round's one result; every item answers, with a fill or without. */
    private void await(String prefix) {
        // The size is taken before waiting, so an event with the same prefix from an earlier round
        // can't end this wait. With 5 events already recorded, only entries from index 5 on are
        // checked.
        int before = events.size();
        Host.waitFor(() -> events.stream().skip(before).anyMatch(e -> e.startsWith(prefix)));
    }

    /** Waits for the shown ad's overlay and presses its Close button. */
    private void close(String prefix) {
        // Waits until a view with the text "Close" appears in the activity's window, or until the
        // display failure is recorded.
        Host.waitFor(() -> !Host.find(activity.getWindow().getDecorView(), "Close").isEmpty()
                || events.contains(prefix + "display failed"));
        // When the display failed there is no overlay to close and no hidden callback will come,
        // so both steps are skipped.
        if (!events.contains(prefix + "display failed")) {
            Host.clickClose(activity);
            Host.waitFor(() -> events.contains(prefix + "hidden"));
        }
    }

    private void splash(String name, String config) {
        AdSdk.initConfig(config);
        SplashAdShowActivity splash = Robolectric.buildActivity(SplashAdShowActivity.class).setup().get();
        // Runs main-looper tasks due within 5 s of shadowed time, such as the splash timeout and
        // the posted results, before the state is read.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        // isFinishing tells whether the screen ended itself during those 5 s.
        print("launch screen, " + name + ": " + (splash.isFinishing() ? "finished" : "still showing"));
    }

    private void print(String event) {
        // Recorded before printing, so waits polling events see the entry as soon as it exists.
        events.add(event);
        System.out.println("[MaxHostExample] " + event);
    }
}
