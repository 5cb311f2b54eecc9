/*
 * Routes each AdEvent by action code (0 insert, 1 show, 2 click, 3 to 7 download, install and
 * activation stages) to a reporter. Third-party ads go to GdtAdHelper, DSP ads go to DspModel and
 * the rest go to UnionModel. Clicks on non-third-party ads at the listed positions also run
 * commonProcess. That method lets the ad's AdsObject handle a running task, an existing app or an
 * existing package; failing those, it opens the landing page or starts a direct download. The
 * class keeps no state; per-ad state lives in the NewsEntity carried in the event's extra.
 */
package android.support.shadow.report;

import android.content.Context;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.AdsObject;
import android.support.shadow.download.bean.ClickInfo;
import android.support.shadow.utils.AdUtil;
import android.view.View;

import com.android.ots.flavor.gdt.GdtAdHelper;

public class AdCombiner {

    private AdCombiner() {
    }

    /**
     * 按照action的类型，将广告的插入/展示/点击 上报事件进行整合并分发
     */
    public static void onAdEvent(AdEvent adEvent) {
        // Events without an entity stop here. Every handler below casts extra to NewsEntity, so
        // extra must be one by this point.
        if (adEvent.getExtra() == null) {
            return;
        }

        switch (adEvent.getAction()) {
            case 0:
                onAdInsert(adEvent);
                break;
            case 1:
                onAdShow(adEvent);
                break;
            case 2:
                onAdClick(adEvent);
                break;
            case 3:
                onAdStartDownload(adEvent);
                break;
            case 4:
                onAdFinishDownload(adEvent);
                break;
            case 5:
                onAdStartInstall(adEvent);
                break;
            case 6:
                onAdFinishInstall(adEvent);
                break;
            case 7:
                onAdAppActive(adEvent);
                break;
            default:
                break;
        }
    }

    private static void onAdInsert(AdEvent adEvent) {
        //广告上报------插入------展示------点击
        int adPosition = adEvent.getPosition();
        NewsEntity adInfo = (NewsEntity) adEvent.getExtra();
        // Third-party ads send no insert report; only DSP and union ads do.
        if (!AdUtil.isThirdPartyAd(adInfo)) {
            dspOrUnionReport(adEvent);
        }
    }

    private static void onAdShow(AdEvent adEvent) {
        int adPosition = adEvent.getPosition();
        NewsEntity adInfo = (NewsEntity) adEvent.getExtra();
        if (AdUtil.isThirdPartyAd(adInfo)) {
            //第三方广告处理
            onThirdAdShow(adInfo, adEvent.getContainer());
        } else {
            dspOrUnionReport(adEvent);
        }
    }

    private static void onAdClick(AdEvent adEvent) {
        int adPosition = adEvent.getPosition();
        // Only the positions listed reach the full click path. Position 44 is reported with no
        // click handling. Any other position, such as 5 or 13, is neither reported nor handled.
        switch (adPosition) {
            case -1:
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
                /**
                 * 先执行上报，然后判断广告的各种状态，执行不同的操作
                 */
                onCommonAdClick(adEvent);
                break;
            case 44:
                dspOrUnionReport(adEvent);
                break;
            default:
                break;
        }
    }

    /**
     * The five download, install and activation hooks only report. The action code inside the
     * event chooses the tracking URLs and report type in DspModel.
     */
    private static void onAdStartDownload(AdEvent adEvent) {
        dspOrUnionReport(adEvent);
    }

    private static void onAdFinishDownload(AdEvent adEvent) {
        dspOrUnionReport(adEvent);
    }

    private static void onAdStartInstall(AdEvent adEvent) {
        dspOrUnionReport(adEvent);
    }

    private static void onAdFinishInstall(AdEvent adEvent) {
        dspOrUnionReport(adEvent);
    }

    private static void onAdAppActive(AdEvent adEvent) {
        dspOrUnionReport(adEvent);
    }

    private static void onCommonAdClick(AdEvent adEvent) {
        NewsEntity adInfo = (NewsEntity) adEvent.getExtra();

        if (AdUtil.isThirdPartyAd(adInfo)) {
            //第三方广告处理
            onThirdAdClick(adInfo, adEvent.getContainer());
        } else {
            // The report is enqueued before commonProcess, so the click is recorded even when a
            // running task or an existing app handles it.
            dspOrUnionReport(adEvent);
            commonProcess(adEvent);
        }
    }

    private static void dspOrUnionReport(AdEvent adEvent) {
        if (adEvent.getExtra() == null) {
            return;
        }

        NewsEntity adInfo = (NewsEntity) adEvent.getExtra();

        // DSP ads report through DspModel with the action code. All other non-third-party ads go
        // to UnionModel, which also receives the touch location.
        if (AdUtil.isDspAd(adInfo)) {
            DspModel.report(adEvent.getAction(), adInfo);
        } else {
            UnionModel.report(adEvent.getAction(), adInfo, adEvent.getAdLocationInfo());
        }
    }

    /**
     * 核心的广告点击分发处理
     */
    private static void commonProcess(AdEvent adEvent) {
        NewsEntity adInfo = (NewsEntity) adEvent.getExtra();
        Context context;
        // When the event has no container, as with download-stage events, the bridge context is
        // used instead of a view context.
        if (adEvent.getContainer() != null) {
            context = adEvent.getContainer().getContext();
        } else {
            context = CashLogicBridge.getContext();
        }

        /** 广告可操作的对象 */
        AdsObject downloadAd = adInfo == null ? null : adInfo.adsObject;

        // 按优先级1：处理正在进行中的任务
        if (downloadAd != null && downloadAd.tryHandleRunning(context)) {
            return;
        }

        // 按优先级2：此广告对应的App已存在
        if (downloadAd != null && downloadAd.tryHandleAppExist(context)) {
            return;
        }

        // 按优先级3：广告相关的安装包已被下载
        if (downloadAd != null && downloadAd.tryHandleApkExist(context)) {
            return;
        }

        // A DSP landing-download ad opens its landing page unless the caller asked for the
        // download intent. With isDownloadIntentExplicit true, the check falls through to the
        // direct-download branch.
        if (adEvent.isDownloadIntentExplicit() == false
                && AdUtil.isDspLandingDownload(adInfo)) {
            // 进入广告落地页
            CashLogicBridge.startLandingPageActivity(context, adInfo.getUrl(), adInfo);

        } else if (AdUtil.isDirectDownloadAD(adInfo)) {

            // 按优先级4：直接下载的广告，带上点击位置信息开始下载
            ClickInfo clickInfo = null;
            AdLocationInfo adLocationInfo = adEvent.getAdLocationInfo();
            // Without location info, clickInfo stays null and the download starts with no tap
            // coordinates.
            if (adLocationInfo != null) {
                clickInfo = new ClickInfo();
                clickInfo.width = adLocationInfo.getWidth();
                clickInfo.height = adLocationInfo.getHeight();
                clickInfo.x = adLocationInfo.getDownX();
                clickInfo.y = adLocationInfo.getDownY();
            }

            handleDirectDownloadAdClick(adEvent.getContainer(), adInfo, clickInfo);
        } else {

            // 默认行为，进入广告落地页
            CashLogicBridge.startLandingPageActivity(context, adInfo.getUrl(), adInfo);
        }

    }

    /**
     * Sends the show to GdtAdHelper with the ad's third-party entity and the view the ad appears
     * in.
     */
    public static void onThirdAdShow(NewsEntity adInfo, View showContainer) {
        //第三方曝光上报
        GdtAdHelper.reportShow(adInfo.getLocalThirdPartyAdEntity(), showContainer, adInfo);
    }

    /**
     * 第三方广告上报
     */
    public static void onThirdAdClick(NewsEntity adInfo, View clickContainer) {

        //第三方点击上报
        GdtAdHelper.reportClick(adInfo.getLocalThirdPartyAdEntity(), clickContainer, adInfo);
    }

    /**
     * Starts the AdsObject download with the bridge context rather than the container's. Does
     * nothing when the ad or its AdsObject is null.
     */
    public static void handleDirectDownloadAdClick(View container, final NewsEntity adInfo, final ClickInfo clickInfo) {
        if (adInfo != null && adInfo.adsObject != null) {
            adInfo.adsObject.startDownload(CashLogicBridge.getContext(), clickInfo, adInfo);
        }
    }

}
