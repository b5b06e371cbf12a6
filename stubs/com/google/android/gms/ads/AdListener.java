package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad listener.
 */
public abstract class AdListener {
    /**
     * The load failed with the given error code.
     */
    public abstract void onAdFailedToLoad(int errorCode);

    public abstract void l();
}
