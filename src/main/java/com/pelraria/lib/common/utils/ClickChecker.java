package com.pelraria.lib.common.utils;

/**
 * Double-click guard: a click counts only if the last counted click is at least 1 s ago.
 */
public class ClickChecker {

    private static final long MIN_INTERVAL = 1000L;
    private static long sLastClickTime;

    public static synchronized boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime >= MIN_INTERVAL) {
            sLastClickTime = now;
            return true;
        }
        return false;
    }
}
