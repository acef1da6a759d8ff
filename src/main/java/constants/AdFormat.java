/*
 * Each format carries a fixed int code, 1 to 5 in declaration order.
 */
package constants;

/** The ad formats an adapter serves; code keys the per-format counters. */
public enum AdFormat {
    BANNER(1),
    INTERSTITIAL(2),
    REWARD_VIDEO(3),
    NATIVE(4),
    NATIVE_INTERSTITIAL(5);

    public final int code;

    AdFormat(int code) {
        this.code = code;
    }
}
