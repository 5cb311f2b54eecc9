/*
 * Reads screen size, orientation, physical diagonal and the serving cell id. Display values come
 * from Resources.getSystem(), which gives system-wide metrics rather than those of any activity.
 * mInch is computed once when the class loads, while the cell id is read again on each call
 * through the application context.
 */
package com.cyralin.tujivideo.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.util.DisplayMetrics;

import com.cyralin.tujivideo.application.ApplicationDelegate;

/**
 * 屏幕信息工具类
 */
public class ScreenUtils {
    /**
     * 屏幕尺寸（英寸），一位小数
     */
    public static double mInch = getScreenInch();

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static boolean isLandscape() {
        return Resources.getSystem().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private static double getScreenInch() {
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        // An unknown dpi gives 0 instead of dividing by zero.
        if (dm.xdpi <= 0 || dm.ydpi <= 0) return 0;
        double x = dm.widthPixels / dm.xdpi;
        double y = dm.heightPixels / dm.ydpi;
        // Diagonal in inches, rounded to one decimal: 1080x1920 at 400 dpi gives 2.7 and 4.8,
        // sqrt(30.33) ≈ 5.507, so 5.5.
        return Math.round(Math.sqrt(x * x + y * y) * 10) / 10.0;
    }

    /**
     * 当前基站编号，取不到时为 -1
     */
    @SuppressLint("MissingPermission")
    public static int getCellIdentity() {
        try {
            // Any exception, such as a missing permission, falls through to -1.
            TelephonyManager tm = (TelephonyManager) ApplicationDelegate.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = tm == null ? null : tm.getCellLocation();
            // GSM gives the cell id and CDMA gives the base station id; any other or null location
            // gives -1.
            if (location instanceof GsmCellLocation) {
                return ((GsmCellLocation) location).getCid();
            } else if (location instanceof CdmaCellLocation) {
                return ((CdmaCellLocation) location).getBaseStationId();
            }
        } catch (Exception e) {
        }
        return -1;
    }
}
