// Plain stand-in for the AppLovin MAX SDK class MaxAdFormat, written for this project.
package com.applovin.mediation;

/**
 * Only two formats exist here, while the public MaxAdFormat also has INTERSTITIAL, REWARDED and
 * others.
 */
public final class MaxAdFormat {
    public static final MaxAdFormat BANNER = new MaxAdFormat("BANNER");
    public static final MaxAdFormat NATIVE = new MaxAdFormat("NATIVE");

    private final String label;

    private MaxAdFormat(String label) {
        this.label = label;
    }

    @Override
    public String toString() {
        return label;
    }
}
