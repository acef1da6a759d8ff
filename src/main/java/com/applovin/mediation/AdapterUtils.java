/*
 * Limits shared by the adapters, and an expiry check that compares the wall clock with a load
 * time.
 */
package com.applovin.mediation;

import constants.AdFormat;

/** Limits shared by the adapters. */
public final class AdapterUtils {

    private AdapterUtils() {
    }

    /** How many times in a row a floor at or above the last failed one may ask before the cached bid is given up. */
    public static final int MaxBidFailCount = 3;

    /** How long a loaded Mi ad may be shown, in milliseconds. */
    public static final long XM_AD_VALID_TIME = 30 * 60 * 1000L;

    /** Whether an ad of the given format, loaded at the given time, may no longer be shown. */
    public static boolean adHasExpired(AdFormat adFormat, long loadedTime) {
        // adFormat is not read, so every format gets the same 1,800,000 ms (30·60·1000). An ad
        // loaded at time t is expired from t + 1,800,000 on. A clock moved back gives a negative
        // difference, so the ad counts as not expired.
        return System.currentTimeMillis() - loadedTime >= XM_AD_VALID_TIME;
    }
}
