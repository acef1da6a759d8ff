/*
 * A one-method callback. AdSdk.loadSplashAd calls it once, with the keys loaded and message.
 */
package common;

import org.json.JSONObject;

/** Receives the result of an ad request. */
public interface AdCallback {
    void onResult(JSONObject jsonObject);
}
