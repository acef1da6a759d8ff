package com.applovin.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import auction.AuctionServer;
import testing.Host;

@RunWith(RobolectricTestRunner.class)
public class CustomAdapterV5ServerConfigTest {

    private static AuctionServer auction;

    @BeforeClass
    public static void startAuction() throws Exception {
        auction = AuctionServer.start(Map.of("1.301.1.1", 500, "1.301.4.2", 300));
    }

    @AfterClass
    public static void stopAuction() {
        auction.stop();
    }

    @Test
    public void initializeCreatesTheServerListsAdaptersAndReportsItsStatus() {
        Activity activity = Host.xiaomi(auction, "");
        Bundle server = new Bundle();
        server.putString("app_id", "{\"ad_adapters\":[{\"name\":\"XmAdapter\",\"app_id\":\"2882303761520\",\"app_secret\":\"secret\"}]}");
        List<MaxAdapter.InitializationStatus> statuses = new ArrayList<>();

        new CustomAdapterV5(new AppLovinSdk(activity)).initialize(new MaxAdapterInitializationParameters(server), activity,
                (status, message) -> statuses.add(status));
        new CustomAdapterV5(new AppLovinSdk(activity)).initialize(new MaxAdapterInitializationParameters(new Bundle()), activity,
                (status, message) -> statuses.add(status));

        assertEquals(List.of(MaxAdapter.InitializationStatus.INITIALIZING, MaxAdapter.InitializationStatus.INITIALIZING), statuses);
        assertEquals("2882303761520", server.getString("app_id"));
    }
}
