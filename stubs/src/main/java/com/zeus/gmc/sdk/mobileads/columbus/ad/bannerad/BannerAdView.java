// Plain stand-in for the Mi ads SDK's BannerAdView, written for this project:
// the adapter only uses it as a field type.
package com.zeus.gmc.sdk.mobileads.columbus.ad.bannerad;

public class BannerAdView {
}
