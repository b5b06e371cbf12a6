package com.facebook.ads;

/**
 * Stand-in for the ad SDK's load error.
 */
public class AdError {
}
