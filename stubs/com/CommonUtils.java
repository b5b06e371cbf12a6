package com;

import android.app.Activity;

import java.util.Random;

/**
 * Stand-in for the interstitial-ad helper. There is no ad network here, so it shows and loads no
 * ad; randomInt is real.
 */
public final class CommonUtils {
    private static final Random RANDOM = new Random();

    public static void beforeAction(Activity activity) {
    }

    public static void afterScreenShown() {
    }

    public static void init() {
    }

    /**
     * A random int from min to max, both included.
     */
    public static int randomInt(int min, int max) {
        return min + RANDOM.nextInt(max - min + 1);
    }
}
