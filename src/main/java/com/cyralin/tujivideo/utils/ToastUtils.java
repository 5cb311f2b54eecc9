/*
 * Shows short or custom-length toasts from a string or a string resource, and does nothing for a
 * null context.
 */
package com.cyralin.tujivideo.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast 工具类
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        if (context == null) return;
        // The application context keeps the toast from holding on to an activity that may finish.
        Toast.makeText(context.getApplicationContext(), msg, duration).show();
    }

    public static void show(Context context, int resId) {
        show(context, resId, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration) {
        if (context == null) return;
        // The resource is resolved with the given context, then the string overload shows it.
        show(context, context.getString(resId), duration);
    }
}
