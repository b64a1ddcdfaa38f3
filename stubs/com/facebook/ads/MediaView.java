package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad SDK, which is not rebuilt here: the native ad's media slot, left empty.
 */
public class MediaView extends FrameLayout {

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignores the ad, so the slot stays empty; the SDK's MediaView shows the ad's image or video
     * here.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
