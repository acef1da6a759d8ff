/*
 * Mirrors the generated view ids used by the native banner and native interstitial layouts. The
 * ids fall into shared views (icon, domain, mark, full area), banner-only views, interstitial-only
 * views including media and close, and two filter masks. Each value is read from R, so a renamed
 * id stops the build here rather than failing at lookup.
 */
package res;

import com.yg.ad.R;

/** View ids of the Mi native banner and native interstitial layouts. */
public final class ViewIds {

    private ViewIds() {
    }

    public static final int adIcon = R.id.ad_icon;
    public static final int adDomain = R.id.ad_domain;
    public static final int adMark = R.id.ad_mark;
    public static final int fullArea = R.id.full_area;
    public static final int bannerTitle = R.id.banner_title;
    public static final int bannerDescription = R.id.banner_description;
    public static final int bannerButton = R.id.banner_button;
    public static final int bannerAdLogo = R.id.banner_ad_logo;
    public static final int interTitle = R.id.inter_title;
    public static final int interDescription = R.id.inter_description;
    public static final int interButton = R.id.inter_button;
    public static final int interAdLogo = R.id.inter_ad_logo;
    public static final int interMediaView = R.id.inter_media_view;
    public static final int interClose = R.id.inter_close;
    public static final int filterMask = R.id.filter_mask;
    public static final int filterMask2 = R.id.filter_mask2;
}
