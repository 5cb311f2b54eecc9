/*
 * Builds a DSP tracking report for one ad event and enqueues it on the task queue obtained from
 * AdvManifest. getAdvCtn picks the entity's tracking URL list for the action and applies once-only
 * flags for insert and show; when it yields nothing, no report is made. getActionType and the ad's
 * position fill the type fields, and the remaining fields are copied from the NewsEntity and its
 * RequestInfo.
 */
package android.support.shadow.report;

import android.support.shadow.AdvManifest;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.ITaskQueueSupplier;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.monitor.DspReportBiz;
import android.support.shadow.monitor.DspReportTask;

/**
 * 进行dsp的上报
 */
public class DspModel {

    public static void report(int action, NewsEntity adInfo) {

        String[] advCtn = getAdvCtn(action, adInfo);

        // A null or empty URL list ends the call. A repeated insert or show, or an action code
        // outside 0 to 7, therefore reports nothing.
        if (advCtn == null || advCtn.length == 0) {
            return;
        }

        String adPType = "0";
        // Position 11 gives type "1", position 35 gives "2", and every other position gives "0".
        if (adInfo.getLocalAdPosition() == 11) {
            adPType = "1";
        } else if (adInfo.getLocalAdPosition() == 35) {
            adPType = "2";
        }

        String promotedObjectID = "";
        String viewClass = "";
        RequestInfo requestInfo = adInfo.requestInfo;
        // Without request info, the app id and position id fields are sent as empty strings.
        if (requestInfo != null) {
            promotedObjectID = requestInfo.appid;
            viewClass = requestInfo.posid;
        }

        //DSP数据上报队列
        DspReportBiz model = new DspReportBiz(adInfo.getLocalFromUrl(), adInfo.getUrl(), adInfo.getAdv_id(), adInfo.getAccurateurl(), adInfo.getLocalPageType(), adInfo.getLocalPageNum(), adInfo.getLocalAdIdx(), "0.3",
                "3.0.2",
                adPType, getActionType(action), adInfo.getIsdownload(), adInfo.getLocalIsFirst(), adInfo.getSlotidval(), advCtn, adInfo.getLocalGameType(), promotedObjectID, viewClass, adInfo.getTemplate(), adInfo.getIsfclose());
        AdvManifest.find(ITaskQueueSupplier.class).get().enqueue(new DspReportTask(model));
    }

    /**
     * 下载/安装/激活事件对应的上报类型，其余事件为"0"
     */
    private static String getActionType(int adEventAction) {
        switch (adEventAction) {
            case 3:
                return "1";
            case 4:
                return "2";
            case 5:
                return "4";
            case 6:
                return "3";
            case 7:
                return "5";
            default:
                return "0";
        }
    }

    /**
     * Insert returns the show-report list and show returns the in-view list, each only the first
     * time. The flag is set before the list is returned, so an ad whose list is null or empty
     * still counts as reported. Actions 3 to 7 share the download list and are told apart by
     * getActionType.
     */
    private static String[] getAdvCtn(int adEventAction, NewsEntity advInfo) {
        switch (adEventAction) {
            case 0: {
                if (!advInfo.getLocalIsAdInsertReported()) {
                    advInfo.setLocalIsAdInsertReported(true);
                    return advInfo.getShowrep();
                }
                break;
            }
            case 1: {
                if (!advInfo.getLocalIsAdShowReported()) {
                    advInfo.setLocalIsAdShowReported(true);
                    return advInfo.getInviewrep();
                }
                break;
            }
            case 2: {
                // The click list is returned on every click. Afterwards the click flag is true in
                // each case, because it is set unless filtering is on and it was already true.
                String[] returnStr = advInfo.getClickrep();
                if (1 != advInfo.getIsfilterclickrep()
                        || !advInfo.getLocalIsAdClickReported()) {
                    advInfo.setLocalIsAdClickReported(true);
                }
                return returnStr;
            }
            case 3:
                return advInfo.getDownloadrep();
            case 4:
                return advInfo.getDownloadrep();
            case 5:
                return advInfo.getDownloadrep();
            case 6:
                return advInfo.getDownloadrep();
            case 7:
                return advInfo.getDownloadrep();
        }
        return null;
    }

}
