/*
 * Wraps android.util.Log so debug, info and error output appears only while ConfigUtils.isDebug is
 * true; the one-argument d uses the fixed tag.
 */
package com.cyralin.tujivideo.utils;

import android.util.Log;

/**
 * 日志工具类，只在调试版本输出
 */
public class LogUtils {
    private static final String TAG = "tujivideo";

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        // String.valueOf turns a null message into "null" before it reaches Log.
        if (ConfigUtils.isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (ConfigUtils.isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (ConfigUtils.isDebug) Log.e(tag, String.valueOf(msg));
    }
}
