/*
 * Converts dp to pixels with the screen density, adding 0.5 before truncating so positive values
 * round to the nearest pixel.
 */
package com.cyralin.tujivideo.utils;

import android.content.Context;

/**
 * dp 与 px 的转换
 */
public class DensityUtils {

    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
