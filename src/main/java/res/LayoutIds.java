/*
 * Holds the generated layout ids for the native banner and for the portrait and landscape native
 * interstitials, so callers pick one by name rather than through R.
 */
package res;

import com.yg.ad.R;

/** Layout ids of the Mi native banner and native interstitial. */
public final class LayoutIds {

    private LayoutIds() {
    }

    public static final int nativeBanner = R.layout.xm_native_banner;
    public static final int nativeInterPortrait = R.layout.xm_native_inter_portrait;
    public static final int nativeInterLandscape = R.layout.xm_native_inter_landscape;
}
