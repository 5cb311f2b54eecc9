/*
 * Turns an ad action code into a report request type and the matching list of tracking URLs on a
 * NewsEntity, then builds a UnionReportBiz from the entity's fields and puts a UnionReportTask on
 * the shared task queue. Insert and show reports go out at most once per entity, guarded by flags
 * stored on the entity itself. Click reports are limited the same way only when the entity's
 * isfilterclickrep is 1. Before a click is reported, the entity's URL is rebuilt from its saved
 * original URL, with macro placeholders filled from the click location info.
 */
package android.support.shadow.report;

import android.support.shadow.AdvManifest;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.impl.TaskQueue;
import android.support.shadow.interfaces.ITaskQueueSupplier;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.monitor.UnionReportBiz;
import android.support.shadow.monitor.UnionReportTask;
import android.text.TextUtils;

/**
 * 上报
 */
public class UnionModel {
    /**
     * Request type codes sent in the report; report() picks one of these for each action code from
     * 0 to 7.
     */
    public final static String UNION_REPORT_REQ_TYPE_SHOW = "1";
    public final static String UNION_REPORT_REQ_TYPE_CLICK = "2";
    public final static String UNION_REPORT_REQ_TYPE_START_DOWNLOAD = "3";
    public final static String UNION_REPORT_REQ_TYPE_FINISH_DWONLOAD = "4";
    public final static String UNION_REPORT_REQ_TYPE_FINISH_INSTALL = "5";
    public final static String UNION_REPORT_REQ_TYPE_START_INSTALL = "6";
    public final static String UNION_REPORT_REQ_TYPE_ACTIVE = "7";
    public final static String UNION_REPORT_REQ_TYPE_INSERT = "99";

    /**
     * An actionType outside 0..7 leaves requestType null, so nothing is sent; for example, 3 sends
     * type "3" with the start-download URLs.
     */
    public static void report(int actionType, NewsEntity newsEntity, AdLocationInfo adInfo) {
        String requestType = null;
        String[] reportUrls = null;
        boolean isClick = false;
        switch (actionType) {
            case 0: //插屏呼出
                // The flag is set as soon as the report is prepared, so a second call with 0 for
                // the same entity sends nothing; insert reuses the show URL list.
                if (!newsEntity.getLocalIsAdInsertReported()) {
                    requestType = UnionModel.UNION_REPORT_REQ_TYPE_INSERT;
                    reportUrls = newsEntity.getShowrep();
                    newsEntity.setLocalIsAdInsertReported(true);
                }
                break;
            case 1: //展现
                if (!newsEntity.getLocalIsAdShowReported()) {
                    requestType = UnionModel.UNION_REPORT_REQ_TYPE_SHOW;
                    reportUrls = newsEntity.getShowrep();
                    newsEntity.setLocalIsAdShowReported(true);
                }
                break;
            case 2://点击
                // The URL is rewritten even when the check below then skips the click report.
                doWhenClick(adInfo, newsEntity);
                // With filtering on and a click already reported, the switch exits with
                // requestType null and nothing is sent; otherwise every click is reported again.
                if (newsEntity.getIsfilterclickrep() == 1 && newsEntity.getLocalIsAdClickReported()) {
                    break;
                }
                requestType = UnionModel.UNION_REPORT_REQ_TYPE_CLICK;
                reportUrls = newsEntity.getClickrep();
                newsEntity.setLocalIsAdClickReported(true);
                // Only click reports pass adInfo on to the report; every other type passes null.
                isClick = true;
                break;
            case 3:// 开始下载
                requestType = UnionModel.UNION_REPORT_REQ_TYPE_START_DOWNLOAD;
                reportUrls = newsEntity.getStartdownloadrep();
                break;
            case 4:// 下载完成
                requestType = UnionModel.UNION_REPORT_REQ_TYPE_FINISH_DWONLOAD;
                reportUrls = newsEntity.getFinishdownloadrep();
                break;
            case 5:// 开始安装
                requestType = UnionModel.UNION_REPORT_REQ_TYPE_START_INSTALL;
                reportUrls = newsEntity.getStartinstallrep();
                break;
            case 6:// 安装完成
                requestType = UnionModel.UNION_REPORT_REQ_TYPE_FINISH_INSTALL;
                reportUrls = newsEntity.getFinishinstallrep();
                break;
            case 7:// 激活
                requestType = UnionModel.UNION_REPORT_REQ_TYPE_ACTIVE;
                reportUrls = newsEntity.getActiverep();
                break;
        }
        // Empty strings are sent when the entity carries no request info.
        String reqId = "";
        String slotId = "";
        RequestInfo requestInfo = newsEntity.requestInfo;
        if (requestInfo != null) {
            reqId = requestInfo.appid;
            slotId = requestInfo.posid;
        }
        if (!TextUtils.isEmpty(requestType)) {
            // For insert reports the isclientreport field is forced to "0"; every other type sends
            // the entity's own value as text.
            UnionReportBiz unionReportBiz = new UnionReportBiz(newsEntity.getAdv_id(),
                newsEntity.getLocalNewsType(),
                newsEntity.getLocalFromUrl(),
                newsEntity.getUrl(),
                newsEntity.getLocalAdIdx(),
                UnionModel.UNION_REPORT_REQ_TYPE_INSERT.equals(requestType) ? "0" : newsEntity.getIsclientreport() + "",
                requestType,
                newsEntity.getLocalPageNum() + "",
                "3.0.2",
                "0",
                newsEntity.getIsdownload(),
                newsEntity.getLocalIsFirst(),
                newsEntity.isRandomRedPacketShow() ? "1" : "0",
                newsEntity.getSlotidval(),
                newsEntity.getReporturl(),
                reportUrls,
                isClick ? adInfo : null,
                newsEntity.getLocalGameType(),
                reqId,
                slotId, newsEntity.getTemplate(),newsEntity.getIsfclose());

            UnionReportTask unionReportTask = new UnionReportTask(unionReportBiz);

            // The supplier's queue is cast to TaskQueue, so a different implementation would throw
            // ClassCastException here.
            TaskQueue mReportQueue = (TaskQueue) AdvManifest.find(ITaskQueueSupplier.class).get();
            mReportQueue.enqueue(unionReportTask);
        }
    }

    /**
     * The first URL seen is saved as the origin, so later clicks fill the untouched template
     * again. For example, on the first click the origin is empty, so "…x=__DOWN_X__" is saved and
     * the URL becomes "…x=120"; a second click at 80 rebuilds "…x=80" from the saved template.
     */
    private static void doWhenClick(AdLocationInfo adInfo, final NewsEntity newsEntity) {
        String oriUrl = newsEntity.getOriginUrl();
        if (TextUtils.isEmpty(oriUrl)) {
            oriUrl = newsEntity.getUrl();
            newsEntity.setOriginUrl(oriUrl);
        }

        String targetUrl = replaceMacros(oriUrl, adInfo);
        newsEntity.setUrl(targetUrl);
    }

    private static String replaceMacros(String url, AdLocationInfo adInfo) {
        // A null or empty URL is returned unchanged.
        if (!TextUtils.isEmpty(url)) {
            if (adInfo != null) {
                // An up coordinate of 0 falls back to the down coordinate: with downX 120 and upX
                // 0, __UP_X__ becomes "120".
                url = url.replace("__REQ_WIDTH__", String.valueOf(adInfo.getWidth()))
                    .replace("__REQ_HEIGHT__", String.valueOf(adInfo.getHeight()))
                    .replace("__WIDTH__", String.valueOf(adInfo.getWidth()))
                    .replace("__HEIGHT__", String.valueOf(adInfo.getHeight()))
                    .replace("__DOWN_X__", String.valueOf(adInfo.getDownX()))
                    .replace("__DOWN_Y__", String.valueOf(adInfo.getDownY()))
                    //注意:这里对于upX ,upY的取值需要特殊考虑
                    .replace("__UP_X__", String.valueOf(adInfo.getUpX() == 0 ? adInfo.getDownX() : adInfo.getUpX()))
                    .replace("__UP_Y__", String.valueOf(adInfo.getUpY() == 0 ? adInfo.getDownY() : adInfo.getUpY()));
            } else {
                // Without location info, size macros become "0" and coordinate macros become
                // "-999".
                url = url.replace("__REQ_WIDTH__", "0")
                    .replace("__REQ_HEIGHT__", "0")
                    .replace("__WIDTH__", "0")
                    .replace("__HEIGHT__", "0")
                    .replace("__DOWN_X__", "-999")
                    .replace("__DOWN_Y__", "-999")
                    .replace("__UP_X__", "-999")
                    .replace("__UP_Y__", "-999");
            }
            // Whole seconds since the epoch, truncated; for example, 1234567 ms gives "1234".
            long currentTs = System.currentTimeMillis() / 1000;
            url = url.replace("__UTC_TS__", String.valueOf(currentTs));
        }
        return url;
    }
}
