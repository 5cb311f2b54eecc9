package com.qmtv.lib.util;

/**
 * Guard against double taps: true when the last tap was less than 800 ms ago.
 */
public class FastClickUtils {

    private static final long MIN_INTERVAL = 800L;
    private static long sLastClickTime;

    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - sLastClickTime < MIN_INTERVAL;
        if (!fast) {
            sLastClickTime = now;
        }
        return fast;
    }
}
