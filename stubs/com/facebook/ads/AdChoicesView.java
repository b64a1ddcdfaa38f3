/*
 * The badge stays empty because the constructor ignores the ad and the flag, unlike the SDK's
 * view, which shows the AdChoices icon.
 */
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad SDK, which is not rebuilt here: the ad's choices badge, left empty.
 */
public class AdChoicesView extends LinearLayout {

    public AdChoicesView(Context context, NativeAd nativeAd, boolean expandable) {
        super(context);
    }
}
