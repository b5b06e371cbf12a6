package com;

/**
 * Stand-in for the ad SDK's ad request (a minified class); it carries nothing here.
 */
public class fo {
    /**
     * Builder of the request.
     */
    public static class a {
        public fo d() {
            return new fo();
        }
    }
}
