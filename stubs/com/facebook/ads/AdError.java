package com.facebook.ads;

/**
 * Stand-in for the ad SDK, which is not rebuilt here: the stand-in never fails, so no error is
 * ever made.
 */
public class AdError {
}
