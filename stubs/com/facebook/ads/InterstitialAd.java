package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's full-screen ad, which is not rebuilt here: loadAd() loads it at once,
 * isAdLoaded() tells whether one is loaded, and show() shows it, which puts nothing on screen and
 * uses it up. No listener method is called.
 */
public class InterstitialAd implements Ad {

    private boolean loaded;

    /**
     * Context and placement id are unused.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    /**
     * Ignores the listener; the SDK reports load, error and display events to it.
     */
    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd() {
        loaded = true;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Puts nothing on screen; the SDK shows the ad full screen.
     */
    public void show() {
        loaded = false;
    }
}
