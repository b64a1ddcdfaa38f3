package com.facebook.ads;

/**
 * Stand-in for the ad SDK, which is not rebuilt here. The stand-in calls none of these methods.
 */
public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
