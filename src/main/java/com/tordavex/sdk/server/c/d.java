/*
 * Implements b on a private SharedPreferences file and also holds two process-wide static
 * settings, a c callback and a boolean, each set by an overload of a and read by a getter. Every
 * get or put opens the preferences again from f.a().
 */
package com.tordavex.sdk.server.c;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordavex.sdk.a.f;

/**
 * 默认的本地存储（SharedPreferences），以及补丁回滚的设置
 */
public class d implements b {
    private static final String PREFS = "tordavex_server";
    /**
     * Static, so it is shared by all instances and stays null until a(c) is called.
     */
    private static c rollbackCallback;
    private static boolean rollbackOnScreenOff;

    public static void a(c callback) {
        rollbackCallback = callback;
    }

    public static void a(boolean onScreenOff) {
        rollbackOnScreenOff = onScreenOff;
    }

    public static c getRollbackCallback() {
        return rollbackCallback;
    }

    public static boolean isRollbackOnScreenOff() {
        return rollbackOnScreenOff;
    }

    private SharedPreferences prefs() {
        return f.a().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    @Override
    public long getLong(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    @Override
    public void putLong(String key, long value) {
        // apply() writes to disk in the background; a getLong right after still sees the new value
        // from memory.
        prefs().edit().putLong(key, value).apply();
    }
}
