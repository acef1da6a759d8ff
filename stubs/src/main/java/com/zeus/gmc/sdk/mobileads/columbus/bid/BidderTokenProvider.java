// Plain stand-in for the Mi ads SDK's BidderTokenProvider, written for this project:
// the token is the request JSON, Base64-encoded.
package com.zeus.gmc.sdk.mobileads.columbus.bid;

import android.content.Context;
import android.util.Base64;

import java.nio.charset.StandardCharsets;

public final class BidderTokenProvider {

    private BidderTokenProvider() {
    }

    public static String getBidToken(Context context, String json) {
        return Base64.encodeToString(json.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
