/*
 * Checks that CustomAdapterV5 fails initialize when the server's app_id JSON carries no adapter
 * list, and that a second initialize on the same adapter gets the same failure instead of a fresh
 * attempt.
 */
package com.applovin.mediation;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.Bundle;

import com.applovin.mediation.adapter.MaxAdapter;
import com.applovin.mediation.adapter.parameters.MaxAdapterInitializationParameters;
import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** CustomAdapterV5's first initialize decides for the whole JVM, so this class has its own. */
@RunWith(RobolectricTestRunner.class)
public class CustomAdapterV5NoAdapterListTest {

    @Test
    public void serverJsonWithoutAnAdapterListFailsInitializeAndTellsEachCaller() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle server = new Bundle();
        // The JSON has an "adapters" key, not the "ad_adapters" list the server-config test
        // passes, so no adapter entry is found.
        server.putString("app_id", "{\"adapters\":[]}");
        CustomAdapterV5 adapter = new CustomAdapterV5(new AppLovinSdk(activity));
        List<MaxAdapter.InitializationStatus> statuses = new ArrayList<>();
        // Two calls, so the assertion shows the failed outcome reaches every caller and not just
        // the first.
        for (int call = 0; call < 2; call++) {
            adapter.initialize(new MaxAdapterInitializationParameters(server), activity, (status, message) -> statuses.add(status));
        }

        assertEquals(List.of(MaxAdapter.InitializationStatus.INITIALIZED_FAILURE,
                MaxAdapter.InitializationStatus.INITIALIZED_FAILURE), statuses);
    }
}
