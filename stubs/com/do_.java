package com;

/**
 * Stand-in for the ad SDK's ad listener (a minified class).
 */
public abstract class do_ {
    /**
     * The load failed with the given error code.
     */
    public abstract void g(int errorCode);

    public abstract void l();
}
