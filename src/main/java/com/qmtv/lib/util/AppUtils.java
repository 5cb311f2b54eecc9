/*
 * Reads the versionName of the app's own package through the package manager, using the app-wide
 * context; a null name or any lookup failure gives "".
 */
package com.qmtv.lib.util;

import com.pelraria.business.AppContext;

/**
 * The running app's version.
 */
public class AppUtils {

    public static String getAppVersion() {
        try {
            android.content.Context context = AppContext.getContext();
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
