// Plain stand-in for the TopOn SDK's ATSDK, written for this project.
package com.anythink.core.api;

public final class ATSDK {

    private static final String SDK_VERSION_NAME = "6.4.50";

    private ATSDK() {
    }

    public static String getSDKVersionName() {
        return SDK_VERSION_NAME;
    }
}
