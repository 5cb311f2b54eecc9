/*
 * Sends one union report and, when requested, the third-party tracking requests for the same ad.
 * run first fills the size and touch macros of the tracking URLs in place. It then posts the full
 * report through unionReport if a report URL is set. Finally, when isClientReport is "1", it
 * requests each tracking URL through clientReport. Macro filling must come first because the same
 * array feeds both urlparam in the report and the tracking requests, and all calls execute
 * synchronously and swallow their failures.
 */
package android.support.shadow.monitor;

import android.support.shadow.AdvManifest;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.interfaces.AdvApiService;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;
import android.support.shadow.interfaces.ICommonParams;
import android.support.shadow.interfaces.ITask;
import android.support.shadow.interfaces.Priority;
import android.text.TextUtils;

import retrofit2.Call;

import okhttp3.ResponseBody;

public class UnionReportTask implements ITask {

    private static final String TASK_NAME = "UNION_REPORT";
    private static final Priority TASK_PRIORITY = Priority.NORMAL;

    private UnionReportBiz biz;

    public UnionReportTask(UnionReportBiz biz) {
        this.biz = biz;
    }

    @Override
    public String name() {
        return TASK_NAME;
    }

    @Override
    public Priority priority() {
        return TASK_PRIORITY;
    }

    @Override
    public void run() {
        final UnionReportBiz biz = this.biz;
        final AdvApiService service = AdvManifest.find(IAdvApiServiceSupplier.class).get();
        final ICommonParams params = AdvManifest.find(ICommonParams.class);

        replaceMacros(biz.clientReportUrls(), biz.touchInfo());
        if (!TextUtils.isEmpty(biz.reportUrl())) {
            reportOurServer(service, params, biz);
        }
        deleteRecord(biz.advId());
        // Runs after the server report whether or not that request succeeded, since
        // reportOurServer catches its own errors.
        if ("1".equals(biz.isClientReport())) {
            reportTheirServer(service, biz, params);
        }
    }

    private void deleteRecord(String advId) {
    }

    private void reportOurServer(AdvApiService service, ICommonParams params,
                                 UnionReportBiz biz) {
        // Arguments are positional and must match the unionReport declaration; params.ua() is
        // passed at two different positions, and the literal "null" values and "0" are the same
        // for every report.
        Call<ResponseBody> call = service.unionReport(biz.reportUrl(), params.ua(),
                params.softType(), params.softName(), params.position(),
                biz.advId(), params.imei(), params.qid(), params.appTypeId(),
                params.ver(), params.ttaccid(), params.deviceId(),
                params.os(), biz.newsType(), biz.from(), biz.to(),
                biz.idx(), params.refer(), biz.isClientReport(),
                biz.urlparam(), biz.reqType(), biz.pageNum(), params.lat(), params.lng(),
                params.coordtime(), params.ua(), biz.apiVer(),
                biz.isRetreatAd(), params.vendor(), params.network(),
                params.operatorType(), params.city(), biz.isDownload(),
                biz.isFirst(), biz.isHbIcon(), biz.posId(), "null", "null", "null", "null", "0",
                params.isCustomImei(),
                biz.gameType(),
                "null",
                biz.appid(),
                biz.tagid(),
                params.oaid(),
                params.aaid(), biz.template(), biz.isfclose());
        try {
            call.execute();
        } catch (Throwable throwable) {
        }
    }

    private void reportTheirServer(AdvApiService service, UnionReportBiz biz,
                                   ICommonParams params) {
        String[] reportTheirUrls = biz.clientReportUrls();
        // Entries are not filtered here, so an empty or null URL is passed to clientReport as it
        // is.
        if (reportTheirUrls == null || reportTheirUrls.length == 0) return;
        for (String url : reportTheirUrls) {
            Call<ResponseBody> call = service.clientReport(url, params.ua());
            try {
                // Each URL has its own try, so one failure does not stop the remaining requests.
                call.execute();
            } catch (Throwable e) {
            }
        }
    }

    // Fills the size and touch-position macros of the tracking URLs in place.
    private void replaceMacros(String[] trackingUrls, AdLocationInfo locationInfo) {
        if (trackingUrls == null || trackingUrls.length <= 0) return;
        // Without touch data the URLs keep their macros unfilled.
        if (locationInfo == null) return;

        for (int i = 0; i < trackingUrls.length; i++) {
            String url = trackingUrls[i];
            // Writes back into the caller's array, which is the biz's own array, so later readers
            // see the filled URLs.
            trackingUrls[i] = replaceMacros(url, locationInfo.getWidth(),
                    locationInfo.getHeight(), locationInfo.getDownX(), locationInfo.getDownY(),
                    locationInfo.getUpX(), locationInfo.getUpY());
        }
    }

    private String replaceMacros(String url, int width, int height,
                                 int downX, int downY,
                                 int upX, int upY) {
        if (TextUtils.isEmpty(url)) return url;
        // The choice rests on the sum of all six values. Any positive sum fills in the real
        // numbers: width 320 and height 50 with no touch give "320", "50" and "0" for each
        // coordinate. A sum of zero or less fills 0 for the sizes and -999 for every coordinate.
        if (width + height + downX + downY + upX + upY > 0) {
            url = url.replace("__REQ_WIDTH__", String.valueOf(width))
                    .replace("__REQ_HEIGHT__", String.valueOf(height))
                    .replace("__WIDTH__", String.valueOf(width))
                    .replace("__HEIGHT__", String.valueOf(height))
                    .replace("__DOWN_X__", String.valueOf(downX))
                    .replace("__DOWN_Y__", String.valueOf(downY))
                    .replace("__UP_X__", String.valueOf(upX))
                    .replace("__UP_Y__", String.valueOf(upY));
        } else {
            url = url.replace("__REQ_WIDTH__", "0")
                    .replace("__REQ_HEIGHT__", "0")
                    .replace("__WIDTH__", "0")
                    .replace("__HEIGHT__", "0")
                    .replace("__DOWN_X__", "-999")
                    .replace("__DOWN_Y__", "-999")
                    .replace("__UP_X__", "-999")
                    .replace("__UP_Y__", "-999");
        }
        return url;
    }
}
