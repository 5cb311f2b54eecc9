/*
 * Keeps one okdownload UnifiedListenerManager for the whole process, so download tasks enqueued
 * from different callers share one listener registry. The three methods forward straight to it
 * and, being package-private, can be called only from this package.
 */
package com.cyralin.tujivideo.ad.utils;

import android.support.annotation.NonNull;

import com.liulishuo.okdownload.DownloadListener;
import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.UnifiedListenerManager;

public class ADGlobalTaskManager {

    private ADGlobalTaskManager() {}

    /**
     * Holder idiom: the JVM builds INSTANCE once, on the first getImpl call, with class loading
     * making that thread-safe.
     */
    private static class ClassHolder {
        private final static ADGlobalTaskManager INSTANCE = new ADGlobalTaskManager();
    }

    static ADGlobalTaskManager getImpl() {
        return ClassHolder.INSTANCE;
    }

    private UnifiedListenerManager manager = new UnifiedListenerManager();

    void addAutoRemoveListenersWhenTaskEnd(int id) {
        manager.addAutoRemoveListenersWhenTaskEnd(id);
    }

    void enqueueTask(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
        manager.enqueueTaskWithUnifiedListener(task, listener);
    }

    void attachListener(@NonNull DownloadTask task, @NonNull DownloadListener listener) {
        manager.attachListener(task, listener);
    }
}
