/*
 * Checks that XmAdapter does nothing on a device whose maker is not Xiaomi: initialize reports no
 * status, and each of the five load methods fails straight away without any bid request reaching
 * the auction, even though the auction has a bid for the tag.
 */
package com.applovin.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapterError;
import com.applovin.mediation.adapter.listeners.MaxAdViewAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxInterstitialAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxNativeAdAdapterListener;
import com.applovin.mediation.adapter.listeners.MaxRewardedAdapterListener;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.mediation.adapter.parameters.MaxAdapterResponseParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import auction.AuctionServer;
import testing.Host;

/** XmAdapter's first initialize decides for the whole JVM, so this class has its own. */
@RunWith(RobolectricTestRunner.class)
public class XmAdapterNonXiaomiTest {

    @Test
    public void onAnotherMakersDeviceInitializeStopsAndEveryLoadFailsWithoutBidding() throws Exception {
        // The auction has a 500 bid for 1.3.1, so a request count of zero at the end can only mean
        // the adapter never asked.
        AuctionServer auction = AuctionServer.start(Map.of("1.3.1", 500));
        try {
            Activity activity = Host.xiaomi(auction, "");
            // Set after Host.xiaomi, so the adapter built next sees "samsung" as the maker.
            ShadowBuild.setManufacturer("samsung");
            XmAdapter adapter = new XmAdapter(new AppLovinSdk(activity));
            Bundle server = new Bundle();
            server.putString("app_id", "2882303761520");
            server.putString("app_secret", "secret");
            // One list takes both initialize statuses and load failures, so the final assertion
            // also proves initialize reported nothing.
            List<Object> heard = new ArrayList<>();
            // Uses the app_id and app_secret that initialize successfully in XmAdapterTest, so
            // only the maker differs.
            adapter.initialize(new MaxAdapterInitializationParameters(server), activity, (status, message) -> heard.add(status));

            Bundle custom = new Bundle();
            custom.putString("id", "1.3.1");
            custom.putDouble("ecpm", 1);
            // One parameters object, with tag 1.3.1 and floor 1, serves all five loads.
            MaxAdapterResponseParameters parameters = new MaxAdapterResponseParameters("m_1.3.1-lvl-1", custom);
            adapter.loadInterstitialAd(parameters, activity, new MaxInterstitialAdapterListener() {
                @Override
                public void onInterstitialAdLoadFailed(MaxAdapterError error) {
                    heard.add("interstitial failed");
                }
            });
            adapter.loadNativeInterstitialAd(parameters, activity, new MaxInterstitialAdapterListener() {
                @Override
                public void onInterstitialAdLoadFailed(MaxAdapterError error) {
                    heard.add("native interstitial failed");
                }
            });
            adapter.loadRewardedAd(parameters, activity, new MaxRewardedAdapterListener() {
                @Override
                public void onRewardedAdLoadFailed(MaxAdapterError error) {
                    heard.add("rewarded failed");
                }
            });
            adapter.loadNativeBannerAd(parameters, MaxAdFormat.BANNER, activity, new MaxAdViewAdapterListener() {
                @Override
                public void onAdViewAdLoadFailed(MaxAdapterError error) {
                    heard.add("native banner failed");
                }
            });
            adapter.loadNativeAd(parameters, activity, new MaxNativeAdAdapterListener() {
                @Override
                public void onNativeAdLoadFailed(MaxAdapterError error) {
                    heard.add("native failed");
                }
            });

            // Checked right after the calls with no looper idling or waiting, so every failure
            // must be reported synchronously, in call order.
            assertEquals(List.of("interstitial failed", "native interstitial failed", "rewarded failed",
                    "native banner failed", "native failed"), heard);
            assertEquals(0, auction.bidRequests());
        } finally {
            // Stops the auction even when an assertion fails, since this class starts its own
            // server inside the test.
            auction.stop();
        }
    }
}
