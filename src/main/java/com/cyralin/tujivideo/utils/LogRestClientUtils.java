/*
 * Builds a flat string map describing the device, the user, the location and an optional analytics
 * event, then posts it with an Analytics token header through the app's API service.
 * upLogEventClient packs its arguments into a LogEventModel and calls upData. upData combines
 * getNewParams(event, null) with getHeaders and sends postLogEvents on the computation scheduler,
 * observing on the main thread.
 */
package com.cyralin.tujivideo.utils;

import android.location.Location;
import android.os.Build;
import android.util.ArrayMap;

import io.reactivex.functions.Consumer;

import com.qmtv.lib.util.DeviceUtils;
import com.pelraria.lib.common.utils.NetworkUtils;
import android.text.TextUtils;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.bean.NewsRes;
import com.cyralin.tujivideo.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

import tv.fennevel.analytics.LogEventModel;
import tv.fennevel.analytics.AnalyticsLogger;

public class LogRestClientUtils {

    private Map<String, String> params;

    public static Map<String, String> getHeaders() {
        Map<String, String> headers = new ArrayMap<>();
        // AnalyticsLogger.init runs on every call, just before getToken supplies the header value.
        AnalyticsLogger.init();
        headers.put("Analytics", AnalyticsLogger.getToken());
        return headers;
    }

    public static Map<String, String> getNewParams(LogEventModel event, Map<String, String> paramMap) {
        // A null map is replaced with a new HashMap. A non-null map is filled in place and
        // returned, so the caller's own map is changed.
        if (paramMap == null) {
            paramMap = new HashMap<>();
        }

        // Every put sits in one try block. If any lookup throws, filling stops at that point and
        // the map built so far is returned with no error reported.
        try {

            paramMap.put("device", DeviceUtils.getDeviceId());
            paramMap.put("imei", DeviceUtils.getImei());
            paramMap.put("platform", "android");
            String model = Build.MODEL;
            // All whitespace is removed, so "Pixel 4 XL" becomes "Pixel4XL"; a null model gives an
            // empty string.
            paramMap.put("model", model == null ? "" : model.trim().replaceAll("\\s*",""));
            paramMap.put("mnf", Build.MANUFACTURER);
            paramMap.put("osversion", String.valueOf(Build.VERSION.RELEASE));
            // Width and height are joined by an underscore, for example 1080_1920.
            paramMap.put("scrsize", ScreenUtils.getScreenWidth() + "_" + ScreenUtils.getScreenHeight());
            paramMap.put("screensize", String.valueOf(ScreenUtils.mInch));
            paramMap.put("basestatid", String.valueOf(ScreenUtils.getCellIdentity()));
            paramMap.put("gyroscope", GyroscopeUtils.getInstance().getSensorEventXYZ());

            // A logged-out user is sent as uid -1.
            paramMap.put("uid", UserManager.isLogin() ? UserManager.getUid() : "-1");
            paramMap.put("touristid", UserManager.isTourist() ? "1" : "0");
            paramMap.put("chfrom", ApplicationDelegate.getChannel());
            Location location = LocationUtils.getInstance().showLocation();
            // Latitude and longitude are added only when a location is available. Otherwise the
            // keys are absent, or keep whatever the caller put there.
            if (location != null) {
                paramMap.put("lat", String.valueOf(location.getLatitude()));
                paramMap.put("lon", String.valueOf(location.getLongitude()));
            }
            //屏幕方向  1：横屏 2：竖屏
            paramMap.put("screen", ScreenUtils.isLandscape() ? "1" : "2");
            String networkType = NetworkUtils.getNetworkType();
            // An empty network type is sent as ""; any other value is lower-cased, so WIFI would
            // be sent as wifi.
            paramMap.put("network", StringUtils.isEmpty(networkType) ? "" : networkType.toLowerCase());
            paramMap.put("version", String.valueOf(AppUtils.getVersionName(ApplicationDelegate.getContext())));
            paramMap.put("env", "product");
            paramMap.put("timestamp", String.valueOf(System.currentTimeMillis()));

            // type, evid and evname keep a caller's non-empty value and get defaults only when
            // missing or empty. The fixed keys above always overwrite anything the caller
            // supplied.
            if (!paramMap.containsKey("type") || StringUtils.isEmpty(paramMap.get("type"))) {
                paramMap.put("type", "s");
            }
            if (!paramMap.containsKey("evid") || StringUtils.isEmpty(paramMap.get("evid"))) {
                paramMap.put("evid", " bdd_0001");
            }
            if (!paramMap.containsKey("evname") || StringUtils.isEmpty(paramMap.get("evname"))) {
                paramMap.put("evname", "步多多活跃");
            }

            // Event text goes through getSafeString, so null is sent as "". Without an event, none
            // of these keys are added.
            if (event != null) {
                paramMap.put("block", getSafeString(event.block));
                paramMap.put("zone", getSafeString(event.zone));
                paramMap.put("carrier", getSafeString(event.carrier));
                paramMap.put("action", getSafeString(event.action));
                paramMap.put("extra", getSafeString(event.extra));
                paramMap.put("verify", getSafeString(event.verify));
                paramMap.put("rctgid", String.valueOf(event.rctgid));
                paramMap.put("preblock", getSafeString(event.preblock));
            }
        } catch (Exception e) {

        }

        return paramMap;
    }

    private static String getSafeString(String string) {
        // Null and empty both map to "", so event text never puts a null value into the param map.
        if (TextUtils.isEmpty(string)) {
            return "";
        }

        return string;
    }

    /**
     * Each call builds a fresh param map. The two empty consumers mean the response and any error
     * are both dropped, and the caller learns no outcome.
     */
    public static void upData(LogEventModel event) {

        // 后台线程请求，主线程回调
        ApplicationComponentHelper.getApplicationComponent().getApiService().postLogEvents(getNewParams(event, null), getHeaders())
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NewsRes>() {
                    @Override
                    public void accept(NewsRes newsRes) throws Exception {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });
    }

    public static void upLogEventClient(int new_flag, String block,
                                        String zone, String carrier,
                                        String action, String extra, String verify) {
        // Only these seven fields are set here. rctgid and preblock, which getNewParams also
        // sends, keep the model's default values.
        LogEventModel eventModel = new LogEventModel();
        eventModel.new_flag = new_flag;
        eventModel.block = block;
        eventModel.zone = zone;
        eventModel.carrier = carrier;
        eventModel.action = action;
        eventModel.extra = extra;
        eventModel.verify = verify;
        upData(eventModel);
    }

}
