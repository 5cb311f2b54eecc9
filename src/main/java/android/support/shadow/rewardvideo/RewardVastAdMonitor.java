/*
 * Handles clicks on a VAST reward video ad and fires its tracking URLs. click picks one response
 * to a tap, in order: a deep link, opening an installed app, letting the AdsObject reuse a running
 * task, app or apk, starting a download, or opening the landing page. report maps each event name
 * to a key in the ad's tracking map, applies once-only flags kept on the VastAd and fills in
 * macros. It then passes the URLs to replaceUrlsAndReport, which stamps $TS and starts one
 * VastReportThread per URL. Some events also notify AdEventFacade with the ad's NewsEntity.
 */
package android.support.shadow.rewardvideo;

import android.content.Context;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.VideoPointTrackInfo;
import android.support.shadow.download.AdsObject;
import android.support.shadow.download.utils.AppFrameworksUtils;
import android.support.shadow.download.utils.ICliUtils;
import android.support.shadow.model.AdLocationInfoHolder;
import android.support.shadow.report.AdEventFacade;
import android.support.shadow.report.VastReportThread;
import android.support.shadow.utils.AdUtil;
import android.support.shadow.vast.VastAd;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RewardVastAdMonitor {
    /**
     * The first step that succeeds ends the method: a handled deep link, an installed target app,
     * or an AdsObject that handles a running task, an existing app or an existing apk. ad must be
     * non-null. downloadOrAppstoreMarket only matters for landing-download ads.
     */
    public static void click(View view, VastAd ad, AdLocationInfoHolder eventHolder, boolean downloadOrAppstoreMarket) {
        Context context = null;
        // Without a view, the context from CashLogicBridge is used.
        if (view != null) {
            context = view.getContext();
        } else {
            context = CashLogicBridge.getContext();
        }
        // Touch coordinates are copied onto the ad first, so the click macros in report see them.
        updateClickPos(ad, eventHolder);
        report("click", ad, view, eventHolder);
        //跳转到deeplink
        if (!TextUtils.isEmpty(ad.getDeeplink()) && TextUtils.isEmpty(ad.getHtmlsnippet())) {
            boolean ok = AdUtil.handleDeepLink(ad.getDeeplink());
            if (ok) {
                report("34", ad, view);
                return;
            }
        }
        String targetPkgName = ad.getPackagename();
        if (!TextUtils.isEmpty(targetPkgName)) {
            //应用已经安装，直接打开
            boolean installed = ICliUtils.APKUtils.ifTargetAppNameInstalled(context, targetPkgName);
            if (installed) {
                AppFrameworksUtils.open(context, targetPkgName);
                return;
            }
        }
        final NewsEntity news = ad.getNewsEntity();
        AdsObject adsObject = news == null ? null : news.adsObject;
        // The three checks short-circuit, so the first one that returns true handles the click and
        // the later ones are not tried.
        if (adsObject != null && (adsObject.tryHandleRunning(context) || adsObject.tryHandleAppExist(context) || adsObject.tryHandleApkExist(context))) {
            return;
        }
        // 如果是应用市场或者下载响应类
        if (downloadOrAppstoreMarket && AdUtil.isDspLandingDownload(news)) {
            if (news != null && news.adsObject != null) {
                news.adsObject.startDownload(context, null, news);
            }
        } else if (AdUtil.isDspLandingDownload(news)) {
            CashLogicBridge.startLandingPageActivity(context, ad.getUrl(), ad);
        } else if ("1".equals(ad.getIsdownload()) || "2".equals(ad.getIsdownload())) {
            if (news != null && news.adsObject != null) {
                news.adsObject.startDownload(context, null, news);
            }
        } else {
            //非下载类的，打开广告详情页
            report("detail_show", ad, view);
            if (!TextUtils.isEmpty(targetPkgName)) {
                //应用已经安装，直接打开
                boolean installed = ICliUtils.APKUtils.ifTargetAppNameInstalled(context, targetPkgName);
                if (installed) {
                    CashLogicBridge.open(CashLogicBridge.getContext(), targetPkgName);
                    return;
                }
            }
            CashLogicBridge.startLandingPageActivity(context, ad.getUrl(), ad);
        }
    }

    /**
     * Copies the down and up coordinates from the holder's location onto the ad; with no holder,
     * no location or no ad, the ad keeps its previous values.
     */
    private static void updateClickPos(VastAd ad, AdLocationInfoHolder eventHolder) {
        AdLocationInfo adLocation = eventHolder == null ? null : eventHolder.getAdLocationInfo();
        if (adLocation == null || ad == null) {
            return;
        }
        ad.setUpX(adLocation.getUpX());
        ad.setDownX(adLocation.getDownX());
        ad.setUpY(adLocation.getUpY());
        ad.setDownY(adLocation.getDownY());
    }

    public static void report(String event, VastAd ad, View view) {
        report(event, ad, view, null);
    }

    /**
     * A null ad ends the call. The branches form one if-else chain, so at most one event is
     * handled per call, and unknown names do nothing. Once-only events set their flag before
     * sending, so the flag is set even when no URL is configured, and later calls send nothing.
     */
    public static void report(String event, VastAd ad, View view, AdLocationInfoHolder
            eventHolder) {
        if (ad == null) {
            return;
        }
        // Times are in milliseconds and are truncated to whole seconds here; for example, 15500
        // becomes 15. Only the "0" and "tick" events use these values.
        int videoTotalTime = ad.getVideoTime() / 1000;
        int bt = ad.getBeginTime() / 1000;
        int et = ad.getCurrentPostion() / 1000;
        int ps = ad.getPlayFirstFrame();
        int pe = ad.getPlayLastFrame();
        int type = ad.getType();
        // #2 创意展示
        if ("creativeView".equals(event)) {
            if (!ad.isCreativeViewReported()) {
                ad.setIsCreativeViewReported(true);
                List<String> data = ad.getTrackingMap().get("2");
                replaceUrlsAndReport(data);
            }
            return;
        }
        // #3 创意开始
        else if ("start".equals(event)) {
            // ${PROGRESS} is replaced with the current position in milliseconds, not seconds;
            // replaceAll takes a regex, hence the escaped $ and braces. Empty URLs are skipped.
            if (!ad.isStartReported()) {
                // 拼下进度替换$
                ad.setIsStartReported(true);
                List<String> data = ad.getTrackingMap().get("3");
                List<String> vastMonitor = new ArrayList<>();
                if (data == null || data.isEmpty()) {
                    return;
                }
                for (String startUrl : data) {
                    if (!TextUtils.isEmpty(startUrl)) {
                        startUrl = startUrl.replaceAll("\\$\\{PROGRESS\\}", "" + ad.getCurrentPostion());
                        vastMonitor.add(startUrl);
                    }
                }
                replaceUrlsAndReport(vastMonitor);
            }
            return;
        }
        // #4 播放到四分之一
        else if ("firstQuartile".equals(event)) {
            if (!ad.isFirstQuartileReported()) {
                ad.setIsFirstQuartileReported(true);
                List<String> data = ad.getTrackingMap().get("4");
                replaceUrlsAndReport(data);
            }
            return;
        }
        // #5 播放到一半
        else if ("midpoint".equals(event)) {
            if (!ad.isMidPointReported()) {
                ad.setIsMidPointReported(true);
                List<String> data = ad.getTrackingMap().get("5");
                replaceUrlsAndReport(data);
            }
            return;
        }
        // #6 播放到四分之三
        else if ("thirdQuartile".equals(event)) {
            if (!ad.isThirdQuartileReported()) {
                ad.setIsThirdQuartileReported(true);
                List<String> data = ad.getTrackingMap().get("6");
                replaceUrlsAndReport(data);
            }
            return;
        }
        // #7 播放完成
        else if ("complete".equals(event)) {
            if (!ad.isCompleteReported()) {
                ad.setIsCompleteReported(true);
                List<String> data = ad.getTrackingMap().get("7");
                List<String> vastMonitor = new ArrayList<>();
                if (data == null || data.isEmpty()) {
                    return;
                }
                for (String startUrl : data) {
                    if (!TextUtils.isEmpty(startUrl)) {
                        startUrl = startUrl.replaceAll("\\$\\{PROGRESS\\}", "" + ad.getCurrentPostion());
                        vastMonitor.add(startUrl);
                    }
                }
                replaceUrlsAndReport(vastMonitor);
            }
            return;
        }
        //#显示
        else if ("impression".equals(event)) {
            // The ad must carry a NewsEntity, since its local position is read without a null
            // check; the same holds for click and "32".
            if (!ad.isImpressionReported()) {
                ad.setIsImpressionReported(true);
                List<String> data = ad.getTrackingMap().get("1");
                replaceUrlsAndReport(data);
                NewsEntity newsEntity = ad.getNewsEntity();
                AdEventFacade.onShow(newsEntity.getLocalAdPosition(), view, newsEntity);
            }
            return;
        }
        // #点击
        else if ("click".equals(event)) {
            // A click is suppressed only when one was already reported and isfilterclickrep is 1;
            // otherwise every call fires the URLs again.
            if (ad.isClickReported() && ad.getIsfilterclickrep() == 1) {
                return;
            }
            ad.setIsClickReported(true);
            List<String> data = ad.getTrackingMap().get("17");
            if (data != null && !data.isEmpty()) {
                List<String> vastMonitor = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    String startUrl = data.get(i);
                    if (!TextUtils.isEmpty(startUrl)) {
                        // Literal replace, not regex. A zero up coordinate falls back to the down
                        // one: down (120, 340) with up (0, 0) fills __UP_X__ with 120 and __UP_Y__
                        // with 340.
                        String cu = startUrl.replace("__DOWN_X__", String.valueOf(ad.getDownX()))
                                .replace("__DOWN_Y__", String.valueOf(ad.getDownY()))
                                .replace("__UP_X__", String.valueOf(ad.getUpX() == 0 ? ad.getDownX() : ad.getUpX()))
                                .replace("__UP_Y__", String.valueOf(ad.getUpY() == 0 ? ad.getDownY() : ad.getUpY()));
                        vastMonitor.add(cu);
                    }
                }
                replaceUrlsAndReport(vastMonitor);
            }
            NewsEntity newsEntity = ad.getNewsEntity();
            AdLocationInfo info = eventHolder == null ? null : eventHolder.getAdLocationInfo();
            // eventHolder may be null, in which case the facade gets a null location.
            AdEventFacade.onClick(newsEntity.getLocalAdPosition(), view, info, newsEntity);
            return;
        }
        // #33 错误
        else if ("33".equals(event)) {
            if (!ad.isErrorReported()) {
                ad.setIsErrorReported(true);
                List<String> data = ad.getTrackingMap().get("33");
                if (data == null || data.isEmpty()) {
                    return;
                }
                replaceUrlsAndReport(data);
            }
            return;
        }
        // #12 关闭
        else if ("close".equals(event)) {
            // Closing always fires key 12, and also key 29 while completion has not been reported,
            // so an early close sends both.
            List<String> data = ad.getTrackingMap().get("12");
            replaceUrlsAndReport(data);
            if (!ad.isCompleteReported()) {
                data = ad.getTrackingMap().get("29");
                replaceUrlsAndReport(data);
            }
            return;
        }
        // # 展示落地页
        else if ("detail_show".equals(event)) {
            // There is no once-only flag, so every landing-page show fires key 20 again.
            List<String> data = ad.getTrackingMap().get("20");
            replaceUrlsAndReport(data);
            // 落地页点击
        } else if ("detail_click".equals(event)) {
            // 拼落地参数
            List<String> data = ad.getTrackingMap().get("21");
            List<String> vastMonitor = new ArrayList<>();
            // 如果没有配置点击监测直接返回
            if (data == null || data.isEmpty()) {
                return;
            }
            for (String src : data) {
                // These ${...} macros take the raw coordinates with no zero fallback, unlike the
                // click macros, and entries are used without an empty check.
                String cu = src.replaceAll("\\$\\{DOWNX\\}", ad.getDownX() + "")
                        .replaceAll("\\$\\{DOWNY\\}", ad.getDownY() + "")
                        .replaceAll("\\$\\{UPX\\}", ad.getUpX() + "")
                        .replaceAll("\\$\\{UPY\\}", ad.getUpY() + "");
                vastMonitor.add(cu);
            }
            replaceUrlsAndReport(vastMonitor);

            // 落地页关闭
        } else if ("detail_close".equals(event)) {
            List<String> data = ad.getTrackingMap().get("22");
            replaceUrlsAndReport(data);
        } else if ("download_start".equals(event)) {
            // 拼点击id
            List<String> data = ad.getTrackingMap().get("24");
            // __CLICK_ID__ is filled from the ad's click id, and AdEventFacade is notified even
            // when no URL is configured.
            if (data != null && !data.isEmpty()) {
                List<String> vastMonitor = new ArrayList<>();

                for (int i = 0; i < data.size(); i++) {
                    String startUrl = data.get(i);
                    if (!TextUtils.isEmpty(startUrl)) {
                        String cu = startUrl.replace("__CLICK_ID__", ad.getClickid());
                        vastMonitor.add(cu);
                    }
                }
                replaceUrlsAndReport(vastMonitor);
            }
            AdEventFacade.onStartDownload(ad.getNewsEntity());
        } else if ("download_complete".equals(event)) {
            // 拼点击id
            List<String> data = ad.getTrackingMap().get("25");
            if (data != null && !data.isEmpty()) {
                List<String> vastMonitor = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    String startUrl = data.get(i);
                    if (!TextUtils.isEmpty(startUrl)) {
                        String cu = startUrl.replace("__CLICK_ID__", ad.getClickid());
                        vastMonitor.add(cu);
                    }
                }
                replaceUrlsAndReport(vastMonitor);
            }
            AdEventFacade.onFinishDownload(ad.getNewsEntity());
        } else if ("install_start".equals(event)) {
            // Install start fills no macros of its own; only $TS is replaced later.
            List<String> data = ad.getTrackingMap().get("26");
            replaceUrlsAndReport(data);
            AdEventFacade.onStartInstall(ad.getNewsEntity());
        } else if ("install_complete".equals(event)) {
            // 拼点击id
            List<String> data = ad.getTrackingMap().get("27");
            if (data != null && !data.isEmpty()) {
                List<String> vastMonitor = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    String startUrl = data.get(i);
                    if (!TextUtils.isEmpty(startUrl)) {
                        String cu = startUrl.replace("__CLICK_ID__", ad.getClickid());
                        vastMonitor.add(cu);
                    }
                }
                replaceUrlsAndReport(vastMonitor);
            }
            AdEventFacade.onFinishInstall(ad.getNewsEntity());
        } else if ("29".equals(event)) {
            // Key 29 has no once-only flag, so it fires on every call until completion has been
            // reported.
            if (ad.isCompleteReported()) {
                return;
            }
            List<String> data = ad.getTrackingMap().get("29");
            replaceUrlsAndReport(data);

        } else if ("32".equals(event)) {
            NewsEntity newsEntity = ad.getNewsEntity();
            AdEventFacade.onInsert(newsEntity.getLocalAdPosition(), newsEntity);
        } else if ("0".equals(event)) {
            // 替换播放时长、进度等宏
            List<String> data = ad.getTrackingMap().get(event);
            // The event name "0" is itself the map key. With video time 30000, begin time 0 and
            // position 12700, the URL gets __VIDEO_TIME__ 30, __BEGIN_TIME__ 0 and __END_TIME__
            // 12. Scene and behavior are fixed at 1, and status at 0.
            String startUrl;
            if (data != null && !data.isEmpty()) {
                List<String> vastMonitor = new ArrayList<>();
                for (int i = 0; i < data.size(); i++) {
                    startUrl = data.get(i);
                    if (!TextUtils.isEmpty(startUrl)) {
                        String cu = startUrl.replace("__VIDEO_TIME__", videoTotalTime + "")
                                .replace("__BEGIN_TIME__", bt + "")
                                .replace("__END_TIME__", et + "")
                                .replace("__PLAY_FIRST_FRAME__", ps + "")
                                .replace("__PLAY_LAST_FRAME__", pe + "")
                                .replace("__SCENE__", 1 + "")
                                .replace("__TYPE__", type + "")
                                .replace("__BEHAVIOR__", 1 + "")
                                .replace("__STATUS__", 0 + "");
                        vastMonitor.add(cu);
                    }
                }
                replaceUrlsAndReport(vastMonitor);
            }
        } else if ("tick".equals(event)) {
            // 按当前播放进度上报对应时间点的监测
            NewsEntity newsEntity = ad.getNewsEntity();
            if (newsEntity == null) {
                return;
            }
            List<VideoPointTrackInfo> progressReproList = newsEntity.getVideoProgressTracking();
            if (progressReproList == null) {
                return;
            }
            // et is the position truncated to whole seconds, so only track points at whole-second
            // offsets can match: position 5400 gives 5000, which matches a point at 5000 but never
            // one at 5500.
            int millisecond = et * 1000;
            for (VideoPointTrackInfo reproInfo : progressReproList) {
                // The first point with the matching time decides the outcome: it is marked
                // reported before sending, and the loop stops there whether or not anything was
                // sent.
                if (reproInfo.getMillisec() == millisecond) {
                    if (!reproInfo.isReported()) {
                        reproInfo.setIsReported(true);
                        String[] urlArray = reproInfo.getUrl();
                        if (urlArray == null || urlArray.length == 0) {
                            break;
                        }
                        List<String> data = Arrays.asList(urlArray);
                        replaceUrlsAndReport(data);
                    }
                    return;
                }
            }
        }
    }

    /**
     * Every $TS is replaced with System.currentTimeMillis(), which is read once per URL, so URLs
     * in one list may carry slightly different stamps.
     */
    private static void replaceUrlsAndReport(List<String> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<String> vastMonitor = new ArrayList<>();
        for (String startUrl : list) {
            startUrl = startUrl.replaceAll("\\$TS", "" + System.currentTimeMillis());
            vastMonitor.add(startUrl);
        }
        report(vastMonitor);
    }

    /**
     * Starts a new VastReportThread for each non-empty URL, so the sends run in parallel and their
     * results are not checked here.
     */
    private static void report(List<String> data) {
        if (data == null || data.size() <= 0) {
            return;
        }
        for (String url : data) {
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            VastReportThread thread = new VastReportThread(url);
            thread.start();
        }
    }
}
