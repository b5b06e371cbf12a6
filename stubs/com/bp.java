package com;

/**
 * Stand-in for the ad SDK's native ad options (a minified class); it holds no options here.
 */
public class bp {
    /**
     * Builder of the options.
     */
    public static class a {
        public bp a() {
            return new bp();
        }
    }
}
