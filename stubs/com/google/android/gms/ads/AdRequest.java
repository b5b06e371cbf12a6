package com.google.android.gms.ads;

/**
 * Stand-in for the ad SDK's ad request; it carries nothing here.
 */
public class AdRequest {
    /**
     * Builder of the request.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
