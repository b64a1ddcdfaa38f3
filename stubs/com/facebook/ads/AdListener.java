package com.facebook.ads;

/**
 * Stand-in for the ad SDK, which is not rebuilt here. a(Ad) is called when an ad has loaded; the
 * stand-in calls no other method.
 */
public interface AdListener {

    void a(Ad ad);

    void a(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);
}
