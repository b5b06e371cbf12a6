package com;

import android.content.Context;

/**
 * Stand-in for the ad SDK's native ad loader (a minified class). There is no ad network here:
 * every load ends in the listener's failure call.
 */
public class eo {
    /**
     * The SDK's "no fill" error code.
     */
    private static final int NO_FILL = 3;

    private final do_ listener;

    eo(do_ listener) {
        this.listener = listener;
    }

    /**
     * Loads no ad: reports "no ad" to the listener.
     */
    public void b(fo request, int count) {
        if (listener != null) {
            listener.g(NO_FILL);
        }
    }

    /**
     * Builder of the loader.
     */
    public static class a {
        private do_ listener;

        public a(Context context, String unitId) {
        }

        /**
         * The listener that would receive loaded native ads.
         */
        public a e(hp.a onLoaded) {
            return this;
        }

        /**
         * The listener of load failures.
         */
        public a f(do_ listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The native ad options.
         */
        public a g(bp options) {
            return this;
        }

        public eo a() {
            return new eo(listener);
        }
    }
}
