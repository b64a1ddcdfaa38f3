package com.facebook.ads;

/**
 * Stand-in for the ad SDK, which is not rebuilt here: an ad handed to its listener.
 */
public interface Ad {
}
