package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad SDK's native banner ad. There is no ad network here: loadAd reports an
 * error to the listener.
 */
public class NativeBannerAd implements Ad {
    private NativeAdListener listener;

    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        if (listener != null) {
            listener.onError(this, new AdError());
        }
    }
}
