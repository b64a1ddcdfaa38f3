package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's full-screen ad, which is not rebuilt here: a() loads it at once, b()
 * tells whether one is loaded, and c() shows it, which puts nothing on screen and uses it up. No
 * listener method is called.
 */
public class InterstitialAd implements Ad {

    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void a(InterstitialAdListener listener) {
    }

    public void a() {
        loaded = true;
    }

    public boolean b() {
        return loaded;
    }

    public void c() {
        loaded = false;
    }
}
