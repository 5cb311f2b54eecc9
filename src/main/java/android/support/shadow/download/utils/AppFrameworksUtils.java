/*
 * Static helpers around the package manager and app storage. They install and launch an APK, check
 * whether a package is installed and launchable, and read an app label or an archive's package
 * name. They also resolve a download directory and open a chat-group deep link. Failures are
 * mostly swallowed and reported as false or an empty string.
 */
package android.support.shadow.download.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.shadow.download.Utils;
import android.text.TextUtils;

import com.pelraria.business.common.storage.prefs.PreferenceStore;

import java.io.File;

public class AppFrameworksUtils {

    /**
     * Cached absolute download path, filled on the first successful lookup in downloadDir.
     */
    private static String appDownloadDir;

    public static void install(Context context, String apkPath, String pkgName) {
        try {
            // Any exception from the install call is swallowed, so callers get no signal of
            // failure; open behaves the same way.
            Utils.installApk(context, apkPath, pkgName);
        } catch (Exception ignored) {
        }
    }

    public static void open(Context context, String pkgName) {
        try {
            Utils.startApk(context, pkgName);
        } catch (Exception ignored) {
        }
    }

    public static boolean isAppInstalled(Context context, String pkgName) {
        // Empty names count as not installed. So does the "none" placeholder, which
        // ICliUtils.APKUtils.getPackageName returns on failure.
        if (TextUtils.isEmpty(pkgName) || "none".equals(pkgName)) {
            return false;
        }

        boolean installedApk = Utils.isInstalledApk(context, pkgName);
        // A package only counts when it also has a launcher entry, so an installed package without
        // one reports false.
        boolean shouldStartActivity = context.getPackageManager().getLaunchIntentForPackage(pkgName) != null;

        return installedApk && shouldStartActivity;
    }

    public static String queryAppNameByPkgName(Context context, String pkgName) {
        PackageManager pm = context.getPackageManager();

        String appName;

        try {
            appName = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA)
                    .loadLabel(pm).toString();
        } catch (Exception ignored) {
            // An unknown package or any other lookup failure yields an empty name.
            appName = "";
        }

        return appName;
    }

    public static String queryPkgNameByApkPath(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();

        // Reads the package info straight from the archive file, so the APK need not be installed;
        // an unparseable file yields an empty string.
        PackageInfo packageInfo = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
        if (packageInfo != null && packageInfo.applicationInfo != null) {
            return packageInfo.packageName;
        } else {
            return "";
        }
    }

    public static String downloadDir(Context context) {
        if (!TextUtils.isEmpty(appDownloadDir)) {
            return appDownloadDir;
        } else {
            // This can be null when external storage is unavailable. The else branch then falls
            // back to the last path saved in preferences, or to a fixed default.
            File file = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (file != null) {
                appDownloadDir = file.getAbsolutePath();
                // Persisting the path lets the fallback below return it on later runs when
                // external storage is missing.
                PreferenceStore.put("app_storage_path", appDownloadDir);
                return appDownloadDir;
            } else {
                return PreferenceStore.get("app_storage_path",
                        "/storage/emulated/0/Android/data/com.pelraria.walkmonkey/files/Download");
            }
        }
    }

    public static boolean joinQQGroup(Context context, String key) {
        Intent intent = new Intent();
        // The key is appended to a query that is already URL-encoded inside the deep link.
        intent.setData(Uri.parse("mqqopensdkapi://bizAgent/qm/qr?url=http%3A%2F%2Fqm.qq.com%2Fcgi-bin%2Fqm%2Fqr%3Ffrom%3Dapp%26p%3Dandroid%26k%3D" + key));
        try {
            // Throws when no installed app handles the link, and the catch turns that into a false
            // result.
            context.startActivity(intent);
            return true;
        } catch (Exception ignored) {
        }
        return false;
    }

}
