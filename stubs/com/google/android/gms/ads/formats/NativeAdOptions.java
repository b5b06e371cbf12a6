package com.google.android.gms.ads.formats;

/**
 * Stand-in for the ad SDK's native ad options; it holds no options here.
 */
public class NativeAdOptions {
    /**
     * Builder of the options.
     */
    public static class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
