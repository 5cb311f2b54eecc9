/*
 * Wraps the default uncaught-exception handler to count crashes that happen soon after start while
 * a Tinker patch is loaded. Counts are kept per patch version in a private SharedPreferences file.
 * On the third quick crash of the same version, the patch is cleaned and its count removed. Either
 * way, the exception then goes on to the handler that was the default when this object was built.
 */
package com.tordavex.sdk.tinker.a;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.tinker.TinkerApplicationHelper;
import com.tencent.tinker.lib.util.TinkerLog;

/**
 * 全局未捕获异常处理：加载了补丁后若应用在启动后很快连续崩溃，认为是补丁的问题，清除补丁。
 * 处理完交给原来的处理器。
 */
public class a implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "Tinker.TordaVex";
    private static final String PREFS = "tordavex_crash";
    /**
     * 启动后这么久之内的崩溃算快速崩溃
     */
    private static final long QUICK_CRASH_ELAPSE = 10 * 1000;
    private static final int MAX_QUICK_CRASH_COUNT = 3;

    private final ApplicationLike applicationLike;
    private final Thread.UncaughtExceptionHandler previousHandler;

    public a(ApplicationLike applicationLike) {
        this.applicationLike = applicationLike;
        // Captured at construction and may be null, in which case the exception goes no further
        // than the count.
        this.previousHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        checkQuickCrash();
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }

    private void checkQuickCrash() {
        if (!TinkerApplicationHelper.isTinkerLoadSuccess(applicationLike)) {
            return;
        }
        // Milliseconds since application start on the clock that keeps running in sleep; a crash
        // at 9,500 ms counts, one at 10,000 ms does not.
        long elapsed = SystemClock.elapsedRealtime() - applicationLike.getApplicationStartElapsedTime();
        if (elapsed >= QUICK_CRASH_ELAPSE) {
            return;
        }
        String version = TinkerApplicationHelper.getCurrentVersion(applicationLike);
        if (version == null) {
            return;
        }
        SharedPreferences prefs = applicationLike.getApplication()
                .getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        int count = prefs.getInt(version, 0) + 1;
        if (count >= MAX_QUICK_CRASH_COUNT) {
            TinkerLog.e(TAG, "patch %s crashed %d times right after start, clean it", version, count);
            TinkerApplicationHelper.cleanPatch(applicationLike);
            // commit() writes synchronously, so the removal or new count is on disk before the
            // process dies.
            prefs.edit().remove(version).commit();
        } else {
            prefs.edit().putInt(version, count).commit();
        }
    }
}
