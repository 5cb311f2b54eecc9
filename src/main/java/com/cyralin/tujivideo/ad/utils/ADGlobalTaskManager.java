package com.cyralin.tujivideo.ad.utils;

import android.support.annotation.NonNull;

import com.liulishuo.okdownload.a;
import com.liulishuo.okdownload.c;
import com.liulishuo.okdownload.g;

/**
 * Holder-class singleton: INSTANCE is built on the first getImpl call, and class initialization
 * runs once even if several threads call it at the same time.
 */
public class ADGlobalTaskManager {

    private ADGlobalTaskManager() {}

    private static class ClassHolder {
        private final static ADGlobalTaskManager INSTANCE = new ADGlobalTaskManager();
    }

    /**
     * Package-private, so only code in ad.utils can reach the instance.
     */
    static ADGlobalTaskManager getImpl() {
        return ClassHolder.INSTANCE;
    }

    private g manager = new g();

    void addAutoRemoveListenersWhenTaskEnd(int id) {
        manager.b(id);
    }

    void enqueueTask(@NonNull c task, @NonNull a listener) {
        manager.b(task, listener);
    }

    void attachListener(@NonNull c task, @NonNull a listener) {
        manager.a(task, listener);
    }
}
