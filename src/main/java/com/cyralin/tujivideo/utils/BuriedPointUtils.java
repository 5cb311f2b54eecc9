/*
 * Turns an event or ad record into a flat string map and posts it to postLogEvents. Both upData
 * overloads start from commonParams, add their own keys with null mapped to an empty string, and
 * pass the map to send. send subscribes with empty handlers, so results and errors are ignored.
 * upLogEventClient is a shortcut that fills a LogEventModel and goes through the first overload.
 */
package com.cyralin.tujivideo.utils;

import android.os.Build;

import com.cyralin.tujivideo.ad.model.AdDotModel;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.bean.LogEventModel;
import com.cyralin.tujivideo.manager.UserManager;

import java.util.HashMap;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 埋点上报：事件字段加上设备、用户、版本参数，提交到日志接口；结果不处理
 */
public class BuriedPointUtils {

    public static void upData(LogEventModel event) {
        // A null event returns before any request is built.
        if (event == null) return;
        Map<String, String> params = commonParams();
        params.put("preblock", safe(event.preblock));
        params.put("block", safe(event.block));
        params.put("zone", safe(event.zone));
        params.put("carrier", safe(event.carrier));
        params.put("action", safe(event.action));
        params.put("extra", safe(event.extra));
        params.put("verify", safe(event.verify));
        send(params);
    }

    /**
     * 广告打点：广告位、平台、标题、图片、行为，加上同样的设备、用户、版本参数，提交到日志接口
     */
    public static void upData(AdDotModel ad) {
        if (ad == null) return;
        Map<String, String> params = commonParams();
        params.put("block", safe(ad.getBlock()));
        params.put("pgtype", safe(ad.getPgtype()));
        params.put("newstype", safe(ad.getNewstype()));
        params.put("pgnum", safe(ad.getPgnum()));
        params.put("adposition", safe(ad.getAdposition()));
        params.put("advid", safe(ad.getAdvid()));
        params.put("isadvid", safe(ad.getIsadvid()));
        params.put("adtype", safe(ad.getAdtype()));
        params.put("adplatform", safe(ad.getAdplatform()));
        params.put("actiontype", safe(ad.getActiontype()));
        params.put("ad_title", safe(ad.getAd_title()));
        params.put("adimg_url", safe(ad.getAdimg_url()));
        send(params);
    }

    /**
     * Each argument is passed through as given and may be null; null values become "" in upData.
     */
    public static void upLogEventClient(String block, String zone, String carrier, String action, String extra, String verify) {
        LogEventModel eventModel = new LogEventModel();
        eventModel.setBlock(block);
        eventModel.setZone(zone);
        eventModel.setCarrier(carrier);
        eventModel.setAction(action);
        eventModel.setExtra(extra);
        eventModel.setVerify(verify);
        upData(eventModel);
    }

    /**
     * 设备、用户、版本参数
     */
    private static Map<String, String> commonParams() {
        // A fresh map is built per call, and none of these keys overlap the event or ad keys added
        // later, so nothing is overwritten.
        Map<String, String> params = new HashMap<>();
        params.put("platform", "android");
        params.put("model", Build.MODEL == null ? "" : Build.MODEL);
        params.put("osversion", String.valueOf(Build.VERSION.RELEASE));
        params.put("imei", AppUtils.getIMEI(ApplicationDelegate.getContext()));
        params.put("version", AppUtils.getVersionName(ApplicationDelegate.getContext()));
        params.put("chfrom", String.valueOf(ApplicationDelegate.getChannel()));
        // Logged-out users are sent with uid -1.
        params.put("uid", UserManager.isLogin() ? String.valueOf(UserManager.getUid()) : "-1");
        return params;
    }

    private static void send(Map<String, String> params) {
        // Headers come from LogRestClientUtils, and the request runs on io; both callbacks are
        // empty, so a failure is dropped without retry.
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .postLogEvents(params, LogRestClientUtils.getHeaders())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                }, throwable -> {
                });
    }

    private static String safe(String s) {
        return s == null ? "" : s;
    }
}
