/*
 * Static helpers for installing and launching apps and for building MD5 strings. install and open
 * wrap installApk and startApk and drop any exception. installApk opens the system install screen
 * for a local APK, then records the time and the package name in shared preferences. to16MD5 trims
 * the string from CashLogicBridge.getMD5Code, while getFileMD5 hashes a file with MessageDigest
 * and formats the result through bytesToHexString.
 */
package android.support.shadow.download;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.shadow.CashLogicBridge;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.common.toast.Toaster;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class Utils {

    public static void install(Context context, String filePath, String packageName) {
        try {
            installApk(context, filePath, packageName);
        } catch (Exception e) {
        }
    }

    public static void open(Context context, String packageName) {
        try {
            startApk(context, packageName);
        } catch (Exception e) {
        }
    }

    /**
     * Returns false only when starting the activity throws SecurityException. If the package has
     * no launch intent, nothing starts and the result stays true.
     */
    public static boolean startApk(Context context, String pkgName) {
        PackageManager packagemanager = context.getPackageManager();
        Intent intent = packagemanager.getLaunchIntentForPackage(pkgName);
        boolean result = true;
        if (null != intent) {
            try {
                context.startActivity(intent);
            } catch (SecurityException e) {
                result = false;
            }
        }
        return result;
    }

    public static void installApk(Context context, String filePath, String packageName)
    {
        installApk(context, new File(filePath), packageName);
    }

    /**
     * A null or missing file shows a toast and returns without launching anything.
     */
    public static void installApk(Context context, File apkFile, String packageName)
    {
        if (apkFile == null || !apkFile.exists()) {
            Toaster.show("安装包不存在");
            return;
        }

        Intent promptInstall = null;
        promptInstall = new Intent("android.intent.action.INSTALL_PACKAGE");
        // NEW_TASK lets the intent start from a non-activity context such as the application
        // context.
        promptInstall.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(context, AppContext.getInstance().getPackageName() + ".fileprovider", apkFile);
            promptInstall.setData(apkUri);
        } else {
            promptInstall.setData(Uri.fromFile(apkFile));
        }
        context.startActivity(promptInstall);
        // These are written only after startActivity returns, so a failed start skips them.
        CashLogicBridge.putSpLong("install_time",System.currentTimeMillis());
        CashLogicBridge.putSpString("install_package",packageName);
    }

    /**
     * Treats its argument as a package name; empty input gives false without a query.
     */
    public static boolean isInstalledApk(Context context, String url) {
        boolean isInstalled = false;
        if (!TextUtils.isEmpty(url)) {
            PackageManager pm = context.getPackageManager();
            try {
                pm.getPackageInfo(url, 0);
                isInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                isInstalled = false;
                e.printStackTrace();
            }
        }
        return isInstalled;
    }

    /**
     * Keeps characters 8 through 23 of the full MD5 string; null or empty input returns null.
     */
    public static String to16MD5(String plain) {
        String md5 = toMD5(plain);
        if (md5 == null) {
            return null;
        }
        return md5.substring(8, 24);
    }

    public static String toMD5(String plain) {
        String result = null;
        if (plain != null && !plain.equals("")) {
            result = CashLogicBridge.getMD5Code(plain);
        }
        return result;
    }

    /**
     * Reads in 1 KB chunks. Returns null for anything that is not a regular file, and also when
     * reading or hashing fails.
     */
    public static String getFileMD5(File file) {
        String strResult = null;
        if (file.isFile()) {
            byte[] buffer = new byte[1024];
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("MD5");
                FileInputStream input = new FileInputStream(file);
                int len;
                while ((len = input.read(buffer, 0, buffer.length)) != -1) {
                    digest.update(buffer, 0, len);
                }
                input.close();
                byte[] result = digest.digest();
                strResult = bytesToHexString(result);
            } catch (Exception e) {
                e.printStackTrace();
                return strResult;
            }
        } else {
            return null;
        }
        return strResult;
    }

    private static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking maps negative bytes to 0–255, and single digits are zero-padded: byte -1
            // becomes "ff" and byte 10 becomes "0a".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }
}
