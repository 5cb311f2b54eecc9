/*
 * Shows a toast from any thread. The public overloads take a string resource, resolved through the
 * app context, or plain text, and choose a long or short duration. All of them lead to the private
 * show method, which displays the toast at once on the main thread and otherwise posts it to a
 * Handler bound to the main looper.
 */
package com.pelraria.business.common.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.pelraria.business.AppContext;

/**
 * Toasts from any thread (posted to the main thread when needed).
 */
public class Toaster {

    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void show(int resId) {
        show(AppContext.getContext().getString(resId), Toast.LENGTH_LONG);
    }

    public static void show(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    public static void showShortToast(int resId) {
        show(AppContext.getContext().getString(resId), Toast.LENGTH_SHORT);
    }

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    private static void show(final String text, final int duration) {
        // A null text shows nothing and never reaches Toast.makeText.
        if (text == null) {
            return;
        }
        // Toast.makeText needs a Looper on the calling thread, and a worker thread usually has
        // none, so off the main thread the toast is created inside the posted Runnable.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContext.getContext(), text, duration).show();
        } else {
            sMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContext.getContext(), text, duration).show();
                }
            });
        }
    }
}
