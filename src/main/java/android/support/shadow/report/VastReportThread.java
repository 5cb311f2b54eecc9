/*
 * Sends one video ad report to a single URL with the app's user agent, as a blocking call on
 * whichever thread runs it.
 */
package android.support.shadow.report;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.base.BaseAdApiThread;
import android.text.TextUtils;

import retrofit2.Call;

import okhttp3.ResponseBody;

/**
 * 视频广告上报
 */
public class VastReportThread extends BaseAdApiThread {
    private String reportUrl;

    public VastReportThread(String reportUrl) {
        this.reportUrl = reportUrl;
    }

    @Override
    public void run() {
        super.run();
        // A null or empty URL skips the request. Any exception from the call is discarded, so run
        // simply returns.
        if(TextUtils.isEmpty(reportUrl)){
            return;
        }
        String userAgent = CashLogicBridge.getUserAgent();
        Call<ResponseBody> sdkReportCall =
            sAdvApiService.clientReport(reportUrl, userAgent);
        try {
            sdkReportCall.execute();
        }catch (Exception e){
        }
    }
}
