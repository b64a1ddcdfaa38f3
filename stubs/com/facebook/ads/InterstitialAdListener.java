package com.facebook.ads;

/**
 * Stand-in for the ad SDK, which is not rebuilt here. The stand-in calls none of these methods.
 */
public interface InterstitialAdListener extends AdListener {

    void d(Ad ad);

    void e(Ad ad);
}
