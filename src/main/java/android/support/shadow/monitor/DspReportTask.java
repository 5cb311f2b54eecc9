/*
 * Sends one DSP report for each usable URL of a DspReportBiz. run reads the URL array, then looks
 * up the API service and the shared common parameters once. It then calls doReport for each
 * non-empty URL, which builds a Retrofit call from biz fields, common parameters and fixed literal
 * values. That call is executed synchronously on the calling thread.
 */
package android.support.shadow.monitor;

import android.support.shadow.AdvManifest;
import android.support.shadow.interfaces.AdvApiService;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;
import android.support.shadow.interfaces.ICommonParams;
import android.support.shadow.interfaces.ITask;
import android.support.shadow.interfaces.Priority;
import android.text.TextUtils;

import retrofit2.Call;

import okhttp3.ResponseBody;

public class DspReportTask implements ITask {

    private static final String TASK_NAME = "DSP_REPORT";
    private static final Priority TASK_PRIORITY = Priority.NORMAL;

    private DspReportBiz biz;

    public DspReportTask(DspReportBiz biz) {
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
        final String[] urls = biz.reportUrls();
        // Returns before any service lookup when there is nothing to send.
        if (urls == null || urls.length == 0) {
            return;
        }

        final AdvApiService service = AdvManifest.find(IAdvApiServiceSupplier.class).get();
        final ICommonParams params = AdvManifest.find(ICommonParams.class);

        for (String url : urls) {
            // Null or empty entries are skipped; for example {"a", "", null} yields one request.
            if (!TextUtils.isEmpty(url)) {
                doReport(url, service, biz, params);
            }
        }
    }

    private void doReport(String reportUrl, final AdvApiService service, DspReportBiz biz, ICommonParams params) {
        // Arguments are positional and must follow the order of the dspReport declaration; the
        // literal "null" values and "0" are the same for every report.
        Call<ResponseBody> call = service.dspReport(reportUrl, params.softType(), params.softName(), biz.from(),
                biz.url(), biz.advId(), params.imei(), params.qid(), params.appTypeId(), params.ver(),
                params.os(), params.ttaccid(), params.appVer(), params.deviceId(), biz.accurateUrl(), biz.pageType(),
                biz.pageNum(), biz.idx(), biz.dspVer(), biz.apiVer(), biz.isRetreatAd(), biz.status(),
                params.vendor(),
                params.network(),
                params.operatorType(),
                params.position(),
                params.city(),
                biz.isDownload(),
                biz.isFirst(),
                biz.posId(),
                "null", "null", "null", "null", "0", params.isCustomImei(), biz.gameType(), "null", biz.appid(),
                biz.tagid(), params.oaid(), params.aaid(), biz.template(), biz.isfclose());
        // Any Throwable from call.execute() is dropped here, so one failed URL does not stop the loop in
        // run.
        try {
            // execute blocks until the response arrives, so run takes about the sum of all request
            // times.
            call.execute();
        } catch (Throwable e) {
        }
    }
}
