/*
 * Wraps one SharedPreferences instance: either the app's default preferences or a named private
 * file, both opened through the app-wide context. Each factory call builds a new wrapper. Writes
 * use apply, so the in-memory values change at once and are saved to disk in the background.
 */
package com.qmtv.lib.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.pelraria.business.AppContext;

/**
 * SharedPreferences access: the app's default file or a named one.
 */
public class SpUtils {

    private final SharedPreferences mSp;

    private SpUtils(SharedPreferences sp) {
        mSp = sp;
    }

    public static SpUtils getDefault() {
        return new SpUtils(PreferenceManager.getDefaultSharedPreferences(AppContext.getContext()));
    }

    /**
     * MODE_PRIVATE restricts the file to this app; the same name always opens the same
     * preferences.
     */
    public static SpUtils forFile(String fileName) {
        return new SpUtils(AppContext.getContext().getSharedPreferences(fileName, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean def) {
        return mSp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        mSp.edit().putBoolean(key, value).apply();
    }

    /**
     * The stored int, 0 when there is none.
     */
    public int getInt(String key) {
        return mSp.getInt(key, 0);
    }

    public void putInt(String key, int value) {
        mSp.edit().putInt(key, value).apply();
    }
}
