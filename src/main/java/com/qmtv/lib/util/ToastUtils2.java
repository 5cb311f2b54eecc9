/*
 * Shows toasts with the application context. A call on the main thread shows the toast directly; a
 * call from any other thread is posted to a Handler bound to the main looper and shown later. A
 * null message shows nothing.
 */
package com.qmtv.lib.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelraria.business.AppContext;

/**
 * Toasts from any thread (posted to the main thread when called off it).
 */
public class ToastUtils2 {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    /**
     * A short toast with the application context.
     */
    public static void show(String msg) {
        showToast(AppContext.getContext(), msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * @param duration Toast.LENGTH_SHORT (0) or Toast.LENGTH_LONG (1)
     */
    public static void showToast(Context context, final String msg, final int duration) {
        if (msg == null) {
            return;
        }
        // Falls back to AppContext when no context is passed, then always takes the application
        // context, so the posted toast holds that rather than the caller's context.
        final Context appContext = (context != null ? context : AppContext.getContext()).getApplicationContext();
        // The toast is made directly only on the main looper; from other threads the same call is
        // posted and runs later.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, msg, duration).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, msg, duration).show();
                }
            });
        }
    }
}
