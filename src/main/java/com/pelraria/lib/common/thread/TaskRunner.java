package com.pelraria.lib.common.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs tasks on a cached pool of background threads, so a task may block (waits on a lock or a
 * network answer) without holding up the others.
 */
public class TaskRunner {

    private static final ExecutorService sExecutor = Executors.newCachedThreadPool();

    public static void execute(Runnable runnable) {
        sExecutor.execute(runnable);
    }
}
