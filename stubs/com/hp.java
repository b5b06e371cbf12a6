package com;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for the ad SDK's unified native ad (a minified class). The stand-in loader never
 * delivers one.
 */
public abstract class hp {
    /**
     * Advertiser.
     */
    public abstract String a();

    /**
     * Body.
     */
    public abstract String b();

    /**
     * Call to action.
     */
    public abstract String c();

    /**
     * Headline.
     */
    public abstract String d();

    /**
     * Icon.
     */
    public abstract b e();

    /**
     * Price.
     */
    public abstract String g();

    /**
     * Star rating.
     */
    public abstract Double h();

    /**
     * Store.
     */
    public abstract String i();

    /**
     * Hears a loaded native ad.
     */
    public interface a {
        void b(hp ad);
    }

    /**
     * An image of the ad.
     */
    public abstract static class b {
        public abstract Drawable a();
    }
}
