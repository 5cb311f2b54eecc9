package com.pelraria.business.utils;

import android.content.Context;

/**
 * Package queries.
 */
public class PackageUtil {

    /**
     * True when an app with this package name is installed.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        return AppUtils.isInstalled(context, packageName);
    }
}
