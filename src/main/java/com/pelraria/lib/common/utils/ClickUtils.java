package com.pelraria.lib.common.utils;

/**
 * Click guard for ad views: true when the click should be handled (none counted in the last
 * 500 ms).
 */
public class ClickUtils {

    private static final long MIN_INTERVAL = 500L;
    private static long sLastClickTime;

    public static synchronized boolean isCommonClick() {
        long now = System.currentTimeMillis();
        if (now - sLastClickTime >= MIN_INTERVAL) {
            sLastClickTime = now;
            return true;
        }
        return false;
    }
}
