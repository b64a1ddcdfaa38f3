package com.facebook.ads;

/**
 * Stand-in for the ad SDK, which is not rebuilt here. onAdLoaded(Ad) is called when an ad has
 * loaded; the stand-in calls no other method.
 */
public interface AdListener {

    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
