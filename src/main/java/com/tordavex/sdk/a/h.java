/*
 * Compares the string d.b returns with the value saved in a private preferences file. When a saved
 * value exists and differs, Tinker's patches are cleaned. The current value is then saved on every
 * call, so the first run only records it and cleans nothing.
 */
package com.tordavex.sdk.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tordavex.sdk.server.utils.d;

/**
 * 启动检查：应用版本变化（覆盖安装了新版本）后，旧版本的补丁不再适用，清除掉
 */
public class h {
    private static final String TAG = "Tinker.TordaVex";
    private static final String PREFS = "tordavex_sdk";
    private static final String KEY_APP_VERSION = "app_version";

    public static void a(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String current = d.b(context);
        String last = prefs.getString(KEY_APP_VERSION, null);
        if (last != null && !last.equals(current)) {
            TinkerLog.i(TAG, "app version changed from %s to %s, clean patches", last, current);
            TinkerInstaller.cleanPatch(context);
        }
        prefs.edit().putString(KEY_APP_VERSION, current).apply();
    }
}
