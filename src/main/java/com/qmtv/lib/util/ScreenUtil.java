package com.qmtv.lib.util;

import android.content.res.Resources;

/**
 * Screen size from the system display metrics.
 */
public class ScreenUtil {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
