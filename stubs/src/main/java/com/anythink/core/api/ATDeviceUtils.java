// Plain stand-in for the TopOn SDK's ATDeviceUtils, written for this project:
// the advertising id is whatever the host or a test set with setGaid.
package com.anythink.core.api;

public final class ATDeviceUtils {

    private static volatile String gaid = "";

    private ATDeviceUtils() {
    }

    public static String getGaid() {
        return gaid;
    }

    public static void setGaid(String advertisingId) {
        gaid = advertisingId == null ? "" : advertisingId;
    }
}
