package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the ad SDK's native ad, which is not rebuilt here: b() loads it at once with blank
 * content and calls the listener's a(Ad). Nothing is fetched and no other callback is made.
 */
public class NativeAd implements Ad {

    private AdListener listener;

    public NativeAd(Context context, String placementId) {
    }

    public void a(AdListener listener) {
        this.listener = listener;
    }

    public void b() {
        listener.a(this);
    }

    /** The icon's address: none. */
    public String d() {
        return null;
    }

    /** The title. */
    public String f() {
        return "";
    }

    /** The body. */
    public String g() {
        return "";
    }

    /** The call to action. */
    public String h() {
        return "";
    }

    /** The social context. */
    public String i() {
        return "";
    }

    /** Would show the icon; there is none to show. */
    public static void a(String icon, ImageView view) {
    }

    /** Would make the views clickable for the ad; the stand-in takes no clicks. */
    public void a(View view, List<View> clickableViews) {
    }
}
