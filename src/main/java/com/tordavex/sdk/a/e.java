/*
 * Returns true only when the context is non-null and holds both INTERNET and ACCESS_NETWORK_STATE,
 * as reported by checkCallingOrSelfPermission.
 */
package com.tordavex.sdk.a;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 权限检查：访问补丁服务需要 INTERNET 和 ACCESS_NETWORK_STATE
 */
public class e {
    public static boolean a(Context context) {
        return context != null
                && context.checkCallingOrSelfPermission(Manifest.permission.INTERNET) == PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE) == PackageManager.PERMISSION_GRANTED;
    }
}
