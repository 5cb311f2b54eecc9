/*
 * Static get and put wrappers around the one private SharedPreferences file "business_prefs",
 * opened through AppContext.getContext on every call, so AppContext must be set before first use.
 * Writes use apply, which updates the in-memory values at once and saves to disk in the
 * background.
 */
package com.pelraria.business.common.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.AppContext;

/**
 * The business library's key-value store: one SharedPreferences file, written with apply().
 */
public class PreferenceStore {

    private static final String FILE_NAME = "business_prefs";

    /**
     * Android keeps one SharedPreferences instance per file name, so looking it up on each call
     * reads the same data.
     */
    private static SharedPreferences sp() {
        return AppContext.getContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * As with any SharedPreferences getter, reading a key that holds another type throws
     * ClassCastException instead of returning def.
     */
    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static int getInt(String key, int def) {
        return sp().getInt(key, def);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putString(String key, String value) {
        sp().edit().putString(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    /**
     * The put and get overloads only forward to the typed methods; a boolean written by put can be
     * read back with getBoolean.
     */
    public static void put(String key, String value) {
        putString(key, value);
    }

    public static String get(String key, String def) {
        return getString(key, def);
    }

    public static void put(String key, int value) {
        putInt(key, value);
    }

    public static void put(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }

    public static void remove(String key) {
        sp().edit().remove(key).apply();
    }
}
