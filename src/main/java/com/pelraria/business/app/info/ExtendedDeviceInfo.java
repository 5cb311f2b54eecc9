package com.pelraria.business.app.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelraria.business.AppBuildInfo;
import com.pelraria.business.AppContext;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.location.LocationManager;

import java.util.HashMap;
import java.util.Map;

/**
 * DeviceInfo plus the user, channel, location and identity fields the servers want. The user id
 * is read from PreferenceStore key "uid", which the app writes on login and clears on logout.
 */
public class ExtendedDeviceInfo extends DeviceInfo {

    public static final String KEY_UID = "uid";

    public static String getUserAgent() {
        return UserAgent.getUserAgent();
    }

    public static String getImsi() {
        return DeviceInfo2.getImsi();
    }

    /**
     * The channel ("qid") the app was distributed through.
     */
    public static String getQid() {
        return ChannelInfo.getChannel(AppContext.getContext());
    }

    /**
     * The channel without a sub-channel suffix: the part before the first '_'.
     */
    public static String getCleanQid() {
        String qid = getQid();
        int i = qid == null ? -1 : qid.indexOf('_');
        return i > 0 ? qid.substring(0, i) : qid;
    }

    public static String getAppTypeId() {
        return AppBuildInfo.getAppTypeId();
    }

    /**
     * IMEI; "" when it can't be read (no permission, no phone, API 29+).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getIme() {
        try {
            TelephonyManager tm = (TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * A stable id for the device: the IMEI, else the Android id.
     */
    @SuppressLint("HardwareIds")
    public static String getDeviceId() {
        String imei = getIme();
        if (!TextUtils.isEmpty(imei)) {
            return imei;
        }
        try {
            String id = Settings.Secure.getString(AppContext.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Manufacturer and model, e.g. "Xiaomi MI 8".
     */
    public static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The app in one string: "apptypeid|version name|version code|channel".
     */
    public static String getAppInfo() {
        return getAppTypeId() + "|" + getAppVersion() + "|" + getAppVersionInt() + "|" + getQid();
    }

    /**
     * First install time of the package in milliseconds, as text ("" if unknown).
     */
    public static String getInstallTime() {
        try {
            Context context = AppContext.getContext();
            return String.valueOf(context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).firstInstallTime);
        } catch (Exception e) {
            return "";
        }
    }

    public static String getUid() {
        return PreferenceStore.getString(KEY_UID, "");
    }

    public static boolean isLogin() {
        return !TextUtils.isEmpty(getUid());
    }

    public static String getProvince() {
        return LocationManager.getInstance().getProvince();
    }

    public static String getCity() {
        return LocationManager.getInstance().getCity();
    }

    /**
     * The parameters every business request carries (a new mutable map).
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("os", getOs());
        params.put("apptypeid", getAppTypeId());
        params.put("appqid", getQid());
        params.put("appver", getAppVersion());
        params.put("appverint", getAppVersionInt());
        params.put("device", getDevice());
        params.put("deviceid", getDeviceId());
        params.put("imei", getIme());
        params.put("uid", getUid());
        params.put("province", getProvince());
        params.put("city", getCity());
        params.put("aaid", getAaid());
        params.put("oaid", getOaid());
        return params;
    }
}
