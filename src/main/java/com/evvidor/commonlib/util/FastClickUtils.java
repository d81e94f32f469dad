package com.evvidor.commonlib.util;

/**
 * Tells a repeated tap from a new one: a second click within MIN_DELAY ms is fast.
 */
public class FastClickUtils {

    private static final int MIN_DELAY = 500;
    private static long lastClickTime;

    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_DELAY;
        if (!fast) {
            lastClickTime = now;
        }
        return fast;
    }
}
