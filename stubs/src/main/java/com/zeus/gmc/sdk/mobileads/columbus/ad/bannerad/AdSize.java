// Plain stand-in for the Mi ads SDK's banner AdSize, written for this project.
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

public class AdSize {

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
