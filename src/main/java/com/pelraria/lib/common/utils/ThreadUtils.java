/*
 * Hands tasks to one shared cached thread pool, which reuses idle threads and starts new ones as
 * needed, so execute returns without waiting for the task.
 */
package com.pelraria.lib.common.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background work off the calling thread.
 */
public class ThreadUtils {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
