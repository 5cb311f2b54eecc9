package com.pelraria.business.app.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.CellLocation;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import com.pelraria.business.AppBuildInfo;
import com.pelraria.business.AppContext;
import com.pelraria.business.common.storage.prefs.PreferenceStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Basic device and app facts sent with requests and reports.
 */
public class DeviceInfo {

    public static String getOs() {
        return "Android";
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * Advertising id (AAID) as stored by the id SDK under "key_aaid"; "" when none is known.
     */
    public static String getAaid() {
        return PreferenceStore.getString("key_aaid", "");
    }

    /**
     * Open anonymous device id (OAID) as stored by the id SDK under "key_oaid"; "" when none is known.
     */
    public static String getOaid() {
        return PreferenceStore.getString("key_oaid", "");
    }

    private static PackageInfo packageInfo() {
        try {
            Context context = AppContext.getContext();
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Version name: the build info's app_ver, else the package's versionName.
     */
    public static String getAppVersion() {
        String ver = AppBuildInfo.getAppVer();
        if (ver != null && ver.length() > 0) {
            return ver;
        }
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    /**
     * Version code as text: the build info's ver, else the package's versionCode.
     */
    public static String getAppVersionInt() {
        String ver = AppBuildInfo.getVer();
        if (ver != null && ver.length() > 0) {
            return ver;
        }
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    /**
     * Serving cell as "lac_cid" (GSM) or "nid_bid" (CDMA); "" without permission or cell.
     */
    @SuppressLint("MissingPermission")
    public static String getBaseStation() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            CellLocation location = tm == null ? null : tm.getCellLocation();
            if (location instanceof GsmCellLocation) {
                GsmCellLocation gsm = (GsmCellLocation) location;
                return gsm.getLac() + "_" + gsm.getCid();
            }
            if (location instanceof CdmaCellLocation) {
                CdmaCellLocation cdma = (CdmaCellLocation) location;
                return cdma.getNetworkId() + "_" + cdma.getBaseStationId();
            }
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * A new mutable map of the device fields every ad report carries.
     */
    public static Map<String, String> toParamMap() {
        Map<String, String> map = new HashMap<>();
        map.put("os", getOs());
        map.put("osversion", Build.VERSION.RELEASE);
        map.put("device", getPhoneModel());
        map.put("vendor", Build.MANUFACTURER);
        map.put("appver", getAppVersion());
        map.put("appverint", getAppVersionInt());
        map.put("apptypeid", AppBuildInfo.getAppTypeId());
        map.put("aaid", getAaid());
        map.put("oaid", getOaid());
        return map;
    }
}
