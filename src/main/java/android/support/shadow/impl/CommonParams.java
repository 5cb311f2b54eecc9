/*
 * Supplies the common parameters attached to ad requests, pulling each from CashLogicBridge or
 * DeviceInfo. Most values are fetched on first call and cached in fields, while position, city,
 * location, network status and the logged-in user id are read fresh on each call. Every getter
 * except isCustomImei turns a null or empty result into the text "null", so callers get a
 * non-empty string.
 */
package android.support.shadow.impl;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.interfaces.ICommonParams;
import android.text.TextUtils;

import com.pelraria.business.app.info.DeviceInfo;

public class CommonParams implements ICommonParams {

    /**
     * A field stays null until its source returns a non-null value, so a null source is asked
     * again on every call, while an empty string is cached and never fetched again.
     */
    private String ua;
    private String softType;
    private String softName;
    private String imei;
    private String isCustomImei;
    private String oaid;
    private String vender;
    private String qid;
    private String appTypeId;
    private String appVer;
    private String ver;
    private String os;
    private String deviceId;
    private String operatorType;
    private String appInfo;
    private String aaid;

    @Override
    public String ua() {
        if (ua == null) {
            ua = CashLogicBridge.getUserAgent();
        }
        // Example: a bridge returning "" caches "", and every later call answers "null" without
        // asking the bridge again.
        return TextUtils.isEmpty(ua) ? "null" : ua;
    }

    @Override
    public String softType() {
        if (softType == null) {
            softType = CashLogicBridge.getSoftType();
        }
        return TextUtils.isEmpty(softType) ? "null" : softType;
    }

    @Override
    public String softName() {
        if (softName == null) {
            softName = CashLogicBridge.getSoftName();
        }
        return TextUtils.isEmpty(softName) ? "null" : softName;
    }

    @Override
    public String position() {
        // Reads the same city value as city(), uncached.
        String position = CashLogicBridge.getCity();
        return TextUtils.isEmpty(position) ? "null" : position;
    }

    @Override
    public String imei() {
        if (imei == null) {
            // The bridge returns a pair: index 0 fills isCustomImei and index 1 the IMEI, so both
            // are set together.
            String[] v = CashLogicBridge.getImeiForAdv();
            isCustomImei = v[0];
            imei = v[1];
        }
        return TextUtils.isEmpty(imei) ? "null" : imei;
    }

    @Override
    public String qid() {
        if (qid == null) {
            qid = CashLogicBridge.getAppQid();
        }
        return TextUtils.isEmpty(qid) ? "null" : qid;
    }

    @Override
    public String appTypeId() {
        if (appTypeId == null) {
            appTypeId = CashLogicBridge.getAppTypeId();
        }
        return TextUtils.isEmpty(appTypeId) ? "null" : appTypeId;
    }

    @Override
    public String ver() {
        if (ver == null) {
            ver = DeviceInfo.getAppVersion();
        }
        return TextUtils.isEmpty(ver) ? "null" : ver;
    }

    @Override
    public String ttaccid() {
        // Not cached, so a login or logout shows up on the next call; logged-out users get "null".
        boolean isLogin = CashLogicBridge.isLogin(CashLogicBridge.getContext());
        String s = isLogin ? CashLogicBridge.getUid(CashLogicBridge.getContext()) : "null";
        return TextUtils.isEmpty(s) ? "null" : s;
    }

    @Override
    public String deviceId() {
        if (deviceId == null) {
            deviceId = CashLogicBridge.getDeviceId();
        }
        return TextUtils.isEmpty(deviceId) ? "null" : deviceId;
    }

    @Override
    public String os() {
        if (os == null) {
            os = CashLogicBridge.getOsVersion();
        }
        return TextUtils.isEmpty(os) ? "null" : os;
    }

    @Override
    public String refer() {
        // Always the text "null"; no referrer is looked up.
        return "null";
    }

    @Override
    public String lat() {
        // Concatenation turns any value into text and a null into "null", so the empty check only
        // catches an empty string result.
        String ss = "" + CashLogicBridge.getmLatitude();
        return TextUtils.isEmpty(ss) ? "null" : ss;
    }

    @Override
    public String lng() {
        String ss = "" + CashLogicBridge.getmLongitude();
        return TextUtils.isEmpty(ss) ? "null" : ss;
    }

    @Override
    public String coordtime() {
        String ss = "" + CashLogicBridge.getmCoordtime();
        return TextUtils.isEmpty(ss) ? "null" : ss;
    }

    @Override
    public String vendor() {
        if (vender == null) {
            vender = CashLogicBridge.getDeviceFactoryName();
        }
        return TextUtils.isEmpty(vender) ? "null" : vender;
    }

    @Override
    public String network() {
        String ss = "" + CashLogicBridge.getNetWorkStatusForAd();
        return TextUtils.isEmpty(ss) ? "null" : ss;
    }

    @Override
    public String operatorType() {
        if (operatorType == null) {
            // The concatenated value is never null, so it is cached after the first call and later
            // changes are not reflected.
            operatorType = "" + CashLogicBridge.getSimOperators(CashLogicBridge.getContext());
        }
        return TextUtils.isEmpty(operatorType) ? "null" : operatorType;
    }

    @Override
    public String city() {
        String city = CashLogicBridge.getCity();
        return TextUtils.isEmpty(city) ? "null" : city;
    }

    @Override
    public String appVer() {
        if (appVer == null) {
            appVer = CashLogicBridge.getAppVerInt();
        }
        return TextUtils.isEmpty(appVer) ? "null" : appVer;
    }

    @Override
    public String appInfo() {
        if (appInfo == null) {
            appInfo = CashLogicBridge.getAppInfo();
        }
        return TextUtils.isEmpty(appInfo) ? "null" : appInfo;
    }

    @Override
    public String isCustomImei() {
        // Returned raw, without the "null" substitution, and null until imei() has run at least
        // once, so imei() must be called first.
        return isCustomImei;
    }

    @Override
    public String oaid() {
        if (oaid == null) {
            oaid = DeviceInfo.getOaid();
        }
        return TextUtils.isEmpty(oaid) ? "null" : oaid;
    }

    @Override
    public String aaid() {
        if (aaid == null) {
            aaid = DeviceInfo.getAaid();
        }
        return TextUtils.isEmpty(aaid) ? "null" : aaid;
    }


}
