// Plain stand-in for the Mi ads SDK's MediaView, written for this project:
// it shows the title of the native ad it is given.
package com.zeus.gmc.sdk.mobileads.columbus.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zeus.gmc.sdk.mobileads.columbus.ad.nativead.NativeAd;

public class MediaView extends FrameLayout {

    private NativeAd nativeAd;
    private TextView titleView;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        if (titleView == null) {
            titleView = new TextView(getContext());
            addView(titleView);
        }
        titleView.setText(nativeAd == null ? "" : nativeAd.getAdTitle());
    }
}
