package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the ad SDK's native ad; only its image type is used here.
 */
public abstract class NativeAd {
    /**
     * An image of the ad.
     */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
