/*
 * Turns app download callbacks from the ad SDK into download-path reports. Each milestone is sent
 * once per listener instance, guarded by boolean flags. A milestone is sent as a CommonReportBiz
 * with sdktype 1 and the milestone code as followpath, placed on the shared task queue. The
 * package name, batch, position id and ad id given at construction go with every report, because
 * later callbacks may not supply them.
 */
package android.support.shadow.report.sdk;

import android.support.shadow.AdvManifest;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.interfaces.ITaskQueueSupplier;
import android.support.shadow.utils.CashLogUtil;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;

import org.json.JSONObject;

/**
 * 抽象的sdk app广告下载监听
 *
 * @param <T> 广告类型
 */
public abstract class SdkDownloadListener<T> implements TTAppDownloadListener {

    /**
     * Codes sent as followpath: START on the first progress callback, COMPLETE then INSTALL when
     * the download finishes, INSTALLED after install. LAUNCH is not sent by this class's
     * callbacks.
     */
    protected static final int DOWNLOAD_STATUS_START = 1001;
    protected static final int DOWNLOAD_STATUS_COMPLETE = 1002;
    protected static final int DOWNLOAD_STATUS_INSTALL = 1003;
    protected static final int DOWNLOAD_STATUS_INSTALLED = 1004;
    protected static final int DOWNLOAD_STATUS_LAUNCH = 1005;


    /**
     * 广告对象
     */
    protected T nativeAd;


    /**
     * 广告的包名，在下载时填写。 之后有些回调并不会提供包名，但是每个下载监听只对应一个app，所以保持包名仅供
     * 相应的回调使用
     */
    private String packageName;
    private String batch;
    private String posId;
    private String adId;
    /**
     * 上一次状态回调 的状态
     */
    protected int previousDownloadStatus;

    protected boolean startDownloadInvoked;
    protected boolean finishDownloadInvoked;

    protected boolean startInstallInvoked;
    protected boolean installedInvoked;


    public SdkDownloadListener(T nativeAd, String packageName, String batch, String posId, String adId) {
        this.nativeAd = nativeAd;
        this.packageName = packageName;
        this.batch = batch;
        this.posId = posId;
        this.adId = adId;
    }

    @Override
    public void onIdle() {
    }

    @Override
    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
        // Only the first progress callback reports. The flag is never reset, so pausing and
        // resuming does not resend START.
        if (!startDownloadInvoked) {
            startDownloadInvoked = true;
            report(DOWNLOAD_STATUS_START);
        }
    }

    @Override
    public void onDownloadPaused(long l, long l1, String s, String s1) {

    }

    @Override
    public void onDownloadFailed(long l, long l1, String s, String s1) {
    }

    @Override
    public void onDownloadFinished(long l, String s, String s1) {
        // A finished download counts as both download complete and install start, sent in that
        // order: followpath 1002, then 1003.
        if (!finishDownloadInvoked) {
            finishDownloadInvoked = true;
            report(DOWNLOAD_STATUS_COMPLETE);
            report(DOWNLOAD_STATUS_INSTALL);
        }
    }


    @Override
    public void onInstalled(String s, String s1) {
        if (!installedInvoked) {
            installedInvoked = true;
            report(DOWNLOAD_STATUS_INSTALLED);
        }
    }

    protected void report(int actionType) {
        try {
            JSONObject json = new JSONObject();
            // With org.json, putting a null value removes the key, so a null package name yields
            // "{}".
            json.put("packageName", packageName);
            String reportUrl = CashLogicBridge.getSdkDownloadPathReportUrl();
            String additional = json.toString();
            CommonReportBiz commonReportBiz = new CommonReportBiz(reportUrl, 1, actionType,
                    additional, batch, posId, adId);
            CashLogUtil.log("SdkCommonDownloadListener",
                    "packageName=" + packageName + "\n"
                            + "   status=" + actionType + "\n"
                            + "   additional=" + additional + "\n"
                            + "   batch=" + batch + "\n"
                            + "   posId=" + posId + "\n"
                            + "   adId=" + adId);
            CommonReportTask task = new CommonReportTask(commonReportBiz);

            AdvManifest.find(ITaskQueueSupplier.class).get().enqueue(task);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
