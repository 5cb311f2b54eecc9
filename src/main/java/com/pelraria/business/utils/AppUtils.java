/*
 * Helpers for other installed packages, each working from a Context the caller supplies.
 * isInstalled asks the PackageManager for the package info, open starts the package's launch
 * intent, and installApk hands a local apk to the system package installer. Activities are started
 * in a new task, which a Context that is not an Activity requires.
 */
package com.pelraria.business.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Installed apps: check, open, install.
 */
public class AppUtils {

    public static boolean isInstalled(Context context, String packageName) {
        // A null context, or a null or empty package name, counts as not installed without asking
        // the PackageManager.
        if (context == null || packageName == null || packageName.length() == 0) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the launcher activity of the package, if it has one.
     */
    public static void open(Context context, String packageName) {
        if (context == null || packageName == null) {
            return;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Opens the system installer for the apk file (through the app's FileProvider from Android 7 on).
     */
    public static void installApk(Context context, String path, String packageName) {
        File apk = new File(path);
        // A missing file returns quietly, and no installer is shown.
        if (!apk.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apk);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
