package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * Stand-in for the ad SDK's native ad, which is not rebuilt here: loadAd() loads it at once with
 * blank content and calls the listener's onAdLoaded(Ad). Nothing is fetched and no other callback
 * is made.
 */
public class NativeAd implements Ad {

    private AdListener listener;

    /**
     * Context and placement id are ignored; no request is made with them.
     */
    public NativeAd(Context context, String placementId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Calls back on the caller's thread before loadAd returns. The SDK fetches the ad in the
     * background and may report onError instead.
     */
    public void loadAd() {
        listener.onAdLoaded(this);
    }

    /** The icon's address: none. */
    public String getAdIcon() {
        return null;
    }

    /**
     * Returns blank text here, unlike the SDK, whose getters return the loaded ad's title, body,
     * button text and social line.
     */
    public String getAdTitle() {
        return "";
    }

    public String getAdBody() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    /** Would show the icon; there is none to show. */
    public static void downloadAndDisplayImage(String icon, ImageView view) {
    }

    /** Would make the views clickable for the ad; the stand-in takes no clicks. */
    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
