/*
 * Holds the config JSON in a static field that AdSdk.initConfig replaces as a whole. Keys are read
 * with org.json's opt getters, so a missing or mistyped key gives a default instead of an
 * exception. Log lines are written under one tag.
 */
package common;

import android.util.Log;

import org.json.JSONObject;

/** The app's config as a key/value store, filled by {@link sdk.AdSdk#initConfig}, and the log. */
public final class MiscUtil {

    private static final String TAG = "AdSdk";

    /**
     * Starts as an empty object, so reads made before any initConfig return defaults.
     */
    private static JSONObject config = new JSONObject();

    private MiscUtil() {
    }

    public static void setConfig(JSONObject json) {
        // Keeps the reference, so later changes to the passed object show up in later reads.
        config = json;
    }

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static boolean hasKey(String key) {
        return config.has(key);
    }

    public static String getString(String key) {
        return config.optString(key);
    }

    public static int getInt(String key) {
        return config.optInt(key);
    }

    public static double getDouble(String key) {
        // optDouble gives NaN for a missing or non-numeric key.
        return config.optDouble(key);
    }

    public static boolean getBoolean(String key) {
        return config.optBoolean(key);
    }

    /**
     * Null when the key is missing or its value is not an object.
     */
    public static JSONObject getJsonObject(String key) {
        return config.optJSONObject(key);
    }
}
