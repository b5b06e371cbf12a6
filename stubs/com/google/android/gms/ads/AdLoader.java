package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the ad SDK's native ad loader. There is no ad network here: every load ends in the
 * listener's failure call.
 */
public class AdLoader {
    /**
     * The SDK's "no fill" error code.
     */
    private static final int NO_FILL = 3;

    private final AdListener listener;

    AdLoader(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads no ad: reports "no ad" to the listener.
     */
    public void loadAds(AdRequest request, int count) {
        if (listener != null) {
            listener.onAdFailedToLoad(NO_FILL);
        }
    }

    /**
     * Builder of the loader.
     */
    public static class Builder {
        private AdListener listener;

        public Builder(Context context, String unitId) {
        }

        /**
         * The listener that would receive loaded native ads.
         */
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener onLoaded) {
            return this;
        }

        /**
         * The listener of load failures.
         */
        public Builder withAdListener(AdListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The native ad options.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(listener);
        }
    }
}
