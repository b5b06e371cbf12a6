package com.facebook.ads;

/**
 * Stand-in for the ad SDK's colours of a rendered native ad. The stand-in banner is blank, so only
 * its background colour is kept.
 */
public class NativeAdViewAttributes {
    int backgroundColor;

    public void setBackgroundColor(int color) {
        backgroundColor = color;
    }

    public void setTitleTextColor(int color) {
    }

    public void setDescriptionTextColor(int color) {
    }

    public void setButtonBorderColor(int color) {
    }

    public void setButtonTextColor(int color) {
    }
}
