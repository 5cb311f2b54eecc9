/*
 * Static readers of device, system and package information. Most of them turn a missing value or a
 * thrown exception into an empty string, so callers such as the event log get "" rather than null.
 * getUserAgent instead falls back to the http.agent system property.
 */
package com.cyralin.tujivideo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.webkit.WebSettings;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * 应用与设备信息工具类
 */
public class AppUtils {

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMEI(Context context) {
        // Without the phone permission, getDeviceId throws a SecurityException, which the catch
        // turns into an empty string.
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIMSI(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm == null ? null : tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId(Context context) {
        // Settings.Secure can return null, which is mapped to an empty string.
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 版本名，如 1.2.1
     */
    public static String getVersionName(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * 版本号（versionCode）
     */
    public static String getVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        // versionCode as text, for example 12 becomes "12"; the result is empty when the package
        // info cannot be read.
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    private static PackageInfo getPackageInfo(Context context) {
        // Flag 0 asks for no extra package details; any failure yields null, which both version
        // getters handle.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        // A null context or blank name returns false without asking the package manager; a
        // NameNotFoundException means the app is not installed.
        if (context == null || StringUtils.isBlank(packageName)) return false;
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static float getDensity(Context context) {
        // Scale factor relative to 160 dpi; for example, a densityDpi of 480 gives a density of
        // 3.0.
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getDPI(Context context) {
        return context.getResources().getDisplayMetrics().densityDpi;
    }

    /**
     * 系统版本，如 9
     */
    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 手机型号
     */
    public static String getInfo() {
        return Build.MODEL;
    }

    /**
     * 手机厂商
     */
    public static String getPhoneVendor() {
        return Build.MANUFACTURER;
    }

    public static String getMac() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                // Only the wlan0 interface is read; if none exists, the loop ends and an empty
                // string is returned.
                if (!"wlan0".equalsIgnoreCase(nif.getName())) continue;
                byte[] mac = nif.getHardwareAddress();
                // A null hardware address returns "" at once instead of checking further
                // interfaces.
                if (mac == null) return "";
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    if (sb.length() > 0) sb.append(':');
                    // Each byte becomes two uppercase hex digits, with negative bytes read as
                    // unsigned; for example, bytes 10 and -1 give 0A:FF.
                    sb.append(String.format("%02X", b));
                }
                return sb.toString();
            }
        } catch (Exception e) {
        }
        return "";
    }

    public static String getUserAgent(Context context) {
        try {
            return WebSettings.getDefaultUserAgent(context);
        } catch (Exception e) {
            return System.getProperty("http.agent");
        }
    }

    /**
     * 安装下载好的 apk
     */
    public static void installApp(Context context, File file) {
        // A null file is ignored; otherwise only its path and a null third argument are passed to
        // the other AppUtils.installApk.
        if (file == null) return;
        com.pelraria.business.utils.AppUtils.installApk(context, file.getPath(), null);
    }
}
