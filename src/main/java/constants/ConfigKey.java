/*
 * AppConfig.keyOf lower-cases these names, so APP_KEY is read under app_key.
 */
package constants;

/** Config entries read by the adapters; {@link support.AppConfig#keyOf} gives their keys. */
public enum ConfigKey {
    APP_KEY,
    AD_MARK_SWITCH,
    CLICK_LOCK
}
