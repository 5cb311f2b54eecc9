/*
 * Public entry points that turn UI and download callbacks into AdEvents with fixed action codes
 * and pass them to AdCombiner.onAdEvent. Each method drops a null extra and any NewsEntity that
 * AdUtil.isAd rejects; extras of other types pass the filter. Show reports can be deferred:
 * assertForgroundOnShowReport parks events in a static map keyed by the context's hash code.
 * requestForgroundOnShowReport replays them once that activity is on top of ActivityStack.
 */
package android.support.shadow.report;

import android.app.Activity;
import android.content.Context;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.utils.AdUtil;
import android.view.View;

import com.pelraria.business.app.event.ActivityStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdEventFacade {
    /**
     * Keys are never removed. A drained list stays in the map as an empty list under its key.
     */
    final static HashMap<Integer, List<AdEvent>> waitForgroundOnShowReportMap = new HashMap<>();//等待执行onShow事件的map，key是Context的hashCode，避免内存泄露

    public static void onInsert(int position, Object extra) {
        if (extra == null) {
            return;
        }

        // Only NewsEntity extras are filtered; any other non-null object goes through to
        // AdCombiner.
        if (extra instanceof NewsEntity) {
            if (!AdUtil.isAd((NewsEntity) extra)) {
                return;
            }
        }

        AdEvent adEvent = new AdEvent(0, position, null, null, extra);
        AdCombiner.onAdEvent(adEvent);
    }

    public static void onShow(int position, View container, Object extra) {
        if (extra == null) {
            return;
        }

        if (extra instanceof NewsEntity) {
            if (!AdUtil.isAd((NewsEntity) extra)) {
                return;
            }
        }

        AdEvent adEvent = new AdEvent(1, position, container, null, extra);
        AdCombiner.onAdEvent(adEvent);
    }

    public static void assertForgroundOnShowReport(Context context, int position, View container, Object extra) {
        if (extra == null) {
            return;
        }

        if (extra instanceof NewsEntity) {
            if (!AdUtil.isAd((NewsEntity) extra)) {
                return;
            }
        }

        // A null context counts as visible and reports at once. Otherwise the app must be in the
        // foreground and this context must be the top activity.
        boolean sucess = (context == null || (CashLogicBridge.isAppForeground() && context == ActivityStack.getTop()));//判断条件，app中或activity已显示
        if (sucess) {
            onShow(position, container, extra);
        } else {
            // context is non-null here, because a null context takes the branch above.
            int containerHashcode = context.hashCode();//不持有引用，避免内存泄露
            List<AdEvent> list = waitForgroundOnShowReportMap.get(containerHashcode);
            if (list == null) {
                list = new ArrayList<>();
                waitForgroundOnShowReportMap.put(containerHashcode, list);
            }

            // Events queue in arrival order and are later replayed from the front.
            list.add(new AdEvent(1, position, container, null, extra));
        }
    }

    public static void requestForgroundOnShowReport(Activity activity) {
        // Only the top activity may flush its queue; calls from any other activity leave the
        // events waiting.
        if (activity == null || activity != ActivityStack.getTop()) {
            return;
        }

        int containerHashcode = activity.hashCode();

        List<AdEvent> list = waitForgroundOnShowReportMap.get(containerHashcode);

        if (list != null) {
            int logicProcessCount = 0;
            // At most 100 events are sent per call, taken from the front; for example, 130 queued
            // events leave 30 for the next call. Replayed events skip the isAd check because it
            // already ran when they were queued.
            while (!list.isEmpty()) {
                if (logicProcessCount++ >= 100) {
                    break;
                }
                AdCombiner.onAdEvent(list.remove(0));
            }
        }
    }

    public static void onClick(int position, View clickContainer, AdLocationInfo adLocationInfo, Object extra, boolean isDownloadIntentExplicit) {
        if (extra == null) {
            return;
        }

        if (extra instanceof NewsEntity) {
            if (!AdUtil.isAd((NewsEntity) extra)) {
                return;
            }
        }

        AdEvent adEvent = new AdEvent(2, position, clickContainer, adLocationInfo, extra, isDownloadIntentExplicit);
        AdCombiner.onAdEvent(adEvent);
    }

    /**
     * Behaves as the five-argument form with isDownloadIntentExplicit false.
     */
    public static void onClick(int position, View clickContainer, AdLocationInfo adLocationInfo, Object extra) {
        if (extra == null) {
            return;
        }

        if (extra instanceof NewsEntity) {
            if (!AdUtil.isAd((NewsEntity) extra)) {
                return;
            }
        }

        AdEvent adEvent = new AdEvent(2, position, clickContainer, adLocationInfo, extra, false);
        AdCombiner.onAdEvent(adEvent);
    }

    /**
     * Download-stage events take the position stored on the entity and carry no view or location,
     * so AdCombiner only reports them.
     */
    public static void onStartDownload(NewsEntity advInfo) {
        if (advInfo == null) {
            return;
        }

        AdEvent adEvent = new AdEvent(3, advInfo.getLocalAdPosition(), null, null, advInfo);
        AdCombiner.onAdEvent(adEvent);
    }

    public static void onFinishDownload(NewsEntity advInfo) {
        if (advInfo == null) {
            return;
        }

        AdEvent adEvent = new AdEvent(4, advInfo.getLocalAdPosition(), null, null, advInfo);
        AdCombiner.onAdEvent(adEvent);
    }

    public static void onStartInstall(NewsEntity advInfo) {
        if (advInfo == null) {
            return;
        }

        AdEvent adEvent = new AdEvent(5, advInfo.getLocalAdPosition(), null, null, advInfo);
        AdCombiner.onAdEvent(adEvent);
    }

    public static void onFinishInstall(NewsEntity advInfo) {
        if (advInfo == null) {
            return;
        }

        AdEvent adEvent = new AdEvent(6, advInfo.getLocalAdPosition(), null, null, advInfo);
        AdCombiner.onAdEvent(adEvent);
    }

    public static void onAppActive(NewsEntity advInfo) {
        if (advInfo == null) {
            return;
        }

        AdEvent adEvent = new AdEvent(7, advInfo.getLocalAdPosition(), null, null, advInfo);
        AdCombiner.onAdEvent(adEvent);
    }
}
