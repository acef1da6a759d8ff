// Plain stand-in for the Mi ads SDK's AndroidUtils, written for this project.
package com.zeus.gmc.sdk.mobileads.columbus.util;

import android.content.Context;

import java.util.Locale;

public final class AndroidUtils {

    private AndroidUtils() {
    }

    /** The country of the context's configuration locale, upper case. */
    public static String getRegion(Context context) {
        return context.getResources().getConfiguration().getLocales().get(0).getCountry()
                .toUpperCase(Locale.ROOT);
    }
}
