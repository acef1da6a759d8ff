/*
 * Lower-cases the enum name under Locale.US, so the key doesn't change with the device's language;
 * CLICK_LOCK gives click_lock.
 */
package support;

import java.util.Locale;

import constants.ConfigKey;

/** Maps a {@link ConfigKey} to its key in the app's config. */
public final class AppConfig {

    private AppConfig() {
    }

    public static String keyOf(ConfigKey key) {
        return key.name().toLowerCase(Locale.US);
    }
}
