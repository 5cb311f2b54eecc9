/*
 * Checks runtime permission state. checkPermissions asks the system about each named permission,
 * and verifyGranted reads the results array of a permission request.
 */
package com.pelraria.business.permission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Size;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {
    /**
     * 检查权限
     */
    public static boolean checkPermissions(@NonNull Context context,
                                           @NonNull @Size(min = 1) String... permissions) {
        // Below Android 6.0, permissions are granted at install time, so the method returns true
        // without checking. An empty permission list also returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 校验权限是否通过
     */
    public static boolean verifyGranted(int[] grantResults) {
        // An empty results array counts as not granted; otherwise every entry must equal
        // PERMISSION_GRANTED.
        if (grantResults.length > 0)
            for (int grantResult : grantResults) {
                if (grantResult != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        else return false;
        return true;
    }

}
