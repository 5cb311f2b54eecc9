/*
 * Reads two entries from the application's manifest meta-data: a gives the app key and b the app
 * version. Both go through meta, which returns null when the package is not found, the bundle is
 * missing or the key is absent.
 */
package com.tordavex.sdk.server.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 从 AndroidManifest 的 meta-data 读取补丁服务的 AppKey 和应用版本
 */
public class d {
    public static final String META_APP_KEY = "TORDAVEX_APPKEY";
    public static final String META_APP_VERSION = "TORDAVEX_APPVERSION";

    public static String a(Context context) {
        return meta(context, META_APP_KEY);
    }

    public static String b(Context context) {
        return meta(context, META_APP_VERSION);
    }

    private static String meta(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            if (metaData == null || !metaData.containsKey(name)) {
                return null;
            }
            Object value = metaData.get(name);
            // Values that are not strings, such as a number the manifest stored as an integer,
            // come back in their string form.
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
