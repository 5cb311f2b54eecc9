/*
 * Builds SDK report models for ad shows and clicks and for the start and end of ad requests. Each
 * model is wrapped in a CommonReportTask and enqueued on the task queue from AdvManifest. report
 * flattens a NewsEntity's material and request info into plain fields, treating missing parts as
 * null or 0, then picks a show or click model by action code. reportLauncheRequest stamps a new
 * batch id and start time on the RequestInfo. The finish report takes its batch and duration from
 * those stored values.
 */
package android.support.shadow.report;

import android.support.shadow.AdvManifest;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.ITaskQueueSupplier;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.report.sdk.ClickReportBiz;
import android.support.shadow.report.sdk.CommonReportTask;
import android.support.shadow.report.sdk.FinishRequestReportBiz;
import android.support.shadow.report.sdk.IReportBiz;
import android.support.shadow.report.sdk.LaunchRequestReportBiz;
import android.support.shadow.report.sdk.ShowReportBiz;
import android.support.shadow.utils.AdUtil;

/**
 * SDK数据上报类
 */
public class SdkRecorder {

    private SdkRecorder() {
    }

    public static void report(int adEventAction, NewsEntity adInfo) {
        if (adInfo == null) {
            return;
        }

        // In this class 1 is a click, so the count read below includes the click being reported;
        // for example, a second click raises it from 1 to 2 before it is read.
        if (adEventAction == 1) {
            adInfo.increaseClickCount();
        }

        MaterialBean material = adInfo.materialBean;
        RequestInfo requestInfo = adInfo.requestInfo;
        // Each field below is null, or 0 for the image mode, when its source object is missing;
        // the report is still sent.
        SceneInfo sceneInfo = requestInfo == null ? null : requestInfo.sceneInfo;

        String ssp = requestInfo == null ? null : requestInfo.posid;
        String pageType = requestInfo == null ? null : requestInfo.pagetype;
        String dspName = requestInfo == null ? null : requestInfo.platform;

        String url = material == null ? null : material.landingPageUrl;
        String advTitle = material == null ? null : material.title;
        int count = adInfo.clickCount();
        String batchId = requestInfo == null ? null : requestInfo.batch;
        boolean fromQueue = adInfo.isFromQueue();
        String advId = material == null ? null : material.ad_id;
        int tempType = material == null ? 0 : material.imageMode;
        String mainTitle = material == null ? null : material.desc;
        String mainText = material == null ? null : material.imageUrl;
        String iconUrl = material == null ? null : material.iconUrl;
        String mainVideoUrl = material == null ? null : material.videoUrl;
        String coverImage = material == null ? null : material.endCardUrl;
        String appName = material == null ? null : material.appName;
        String packageName = material == null ? null : material.packageName;
        String downloadUrl = material == null ? null : material.downloadUrl;
        int dialogStyle = adInfo.dialogStyle();

        String localPageNum = adInfo.getLocalPageNum();
        String localAdIdx = adInfo.getLocalAdIdx();

        report(adEventAction, ssp, pageType, dspName, url, advTitle, count, batchId,
                fromQueue, advId, tempType, mainTitle, mainText, iconUrl, mainVideoUrl, coverImage,
                appName, packageName, downloadUrl, dialogStyle, sceneInfo == null ? null : sceneInfo.isretreatad, localPageNum, localAdIdx);
    }

    private static void report(int adEventAction, String ssp, String pageType, String dspName, String url,
                               String advTitle, int count, String batchId, boolean fromQueue, String advId,
                               int tempType, String mainTitle, String mainText,
                               String iconUrl, String mainVideoUrl, String coverImage,
                               String appName, String packageName, String downloadUrl, int dialogStyle, String isretreatad, String actionPage, String poisition) {
        IReportBiz model = null;

        String clickUrl;
        // Only 2 (show) and 1 (click) build a model; any other code returns before anything is
        // enqueued. The show model carries no click count.
        switch (adEventAction) {
            case 2:
                clickUrl = CashLogicBridge.getSdkShowReportUrl();
                model = new ShowReportBiz(clickUrl,
                        ssp, pageType, dspName, url, advTitle, batchId, fromQueue,
                        advId, tempType, mainTitle, mainText, iconUrl, mainVideoUrl, coverImage,
                        appName, packageName, downloadUrl, dialogStyle, isretreatad, actionPage, poisition);
                break;
            case 1:
                clickUrl = CashLogicBridge.getSdkClickReportUrl();
                model = new ClickReportBiz(clickUrl,
                        ssp, pageType, dspName, url, advTitle, count, batchId, fromQueue,
                        advId, tempType, mainTitle, mainText, iconUrl, mainVideoUrl, coverImage,
                        appName, packageName, downloadUrl, dialogStyle, isretreatad, actionPage, poisition);
                break;
            default:
                return;
        }

        CommonReportTask task = new CommonReportTask(model);
        AdvManifest.find(ITaskQueueSupplier.class).get().enqueue(task);
    }

    public static void reportLauncheRequest(RequestInfo requestInfo) {
        // Without scene info nothing is reported, and the batch and start time on the RequestInfo
        // are not refreshed.
        if (requestInfo == null || requestInfo.sceneInfo == null) {
            return;
        }

        String dspName = requestInfo.platform;
        String clickUrl = CashLogicBridge.getSdkLaunchRequestReportUrl();
        String ssp = requestInfo.posid;
        String pageType = requestInfo.sceneInfo.pageType;
        int count = requestInfo.count;
        long startTime = System.currentTimeMillis();
        // The batch id is the millisecond time followed by a random number zero-padded to six
        // digits. A time of 1234 and a random value of 42 give "1234000042".
        String batch = String.format("%d%06d", startTime, AdUtil.randomInt(1000000));
        // reportFinishRequest reads these two fields back for its batch id and duration, and show
        // and click reports read batch from the RequestInfo too.
        requestInfo.batch = batch;//重新赋值批号
        requestInfo.startTime = startTime;//赋值开始时间

        String gameType = requestInfo.sceneInfo.gameType;
        int directBuy = requestInfo.priority;
        String isretreatad = requestInfo.sceneInfo.isretreatad;

        LaunchRequestReportBiz model = new LaunchRequestReportBiz(clickUrl,
                ssp, pageType, count, dspName, batch, directBuy, isretreatad);
        CommonReportTask task = new CommonReportTask(model);
        AdvManifest.find(ITaskQueueSupplier.class).get().enqueue(task);
    }

    public static void reportFinishRequestSuccess(RequestInfo requestInfo, int count) {
        // A success sends the literal text "null" as both the error code and the message.
        reportFinishRequest(requestInfo, count, "null", "null");
    }

    public static void reportFinishRequestFail(RequestInfo requestInfo, int errorCode, String errorMsg) {
        // A failure reports 0 items, with the error code converted to text.
        reportFinishRequest(requestInfo, 0, String.valueOf(errorCode), errorMsg);
    }

    private static void reportFinishRequest(RequestInfo requestInfo, int count, String errorCode, String errorMsg) {
        if (requestInfo == null || requestInfo.sceneInfo == null) {
            return;
        }

        String dspName = requestInfo.platform;
        String clickUrl = CashLogicBridge.getSdkFinishRequestReportUrl();
        String ssp = requestInfo.posid;
        String pageType = requestInfo.sceneInfo.pageType;
        // returnNum is the count stored on the RequestInfo, while the count argument is what the
        // caller passes, which is 0 on failure.
        int returnNum = requestInfo.count;
        long endTime = System.currentTimeMillis();
        String batch = requestInfo.batch;

        // Duration is the current time minus the launch time; a start of 1000 and an end of 1350
        // give 350 ms. If no launch report ran, startTime holds whatever value the RequestInfo
        // already had.
        long costTime = endTime - requestInfo.startTime;
        String isretreatad = requestInfo.sceneInfo.isretreatad;

        FinishRequestReportBiz model = new FinishRequestReportBiz(clickUrl,
                ssp, pageType, returnNum, dspName,
                count, costTime, batch, requestInfo.startTime, errorCode, errorMsg, isretreatad);
        CommonReportTask task = new CommonReportTask(model);
        AdvManifest.find(ITaskQueueSupplier.class).get().enqueue(task);
    }

}
