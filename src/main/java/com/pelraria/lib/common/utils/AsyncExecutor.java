package com.pelraria.lib.common.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * The one Handler on the main looper that the library posts its UI work and timeouts to.
 */
public class AsyncExecutor {

    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    public static Handler getHandler() {
        return sHandler;
    }

    private static final AsyncExecutor sInstance = new AsyncExecutor();

    public static AsyncExecutor getInstance() {
        return sInstance;
    }

    /**
     * Runs r on the main thread.
     */
    public void post(Runnable r) {
        sHandler.post(r);
    }
}
