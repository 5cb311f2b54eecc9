/*
 * Runs one IReportBiz as a queued task of normal priority. It checks the URL, merges device info
 * with the biz parameters and sends them as a blocking call through AdvApiService.commonReport.
 * Failures are logged, not rethrown.
 */
package android.support.shadow.report.sdk;

import android.support.shadow.AdvManifest;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.interfaces.AdvApiService;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;
import android.support.shadow.interfaces.ITask;
import android.support.shadow.interfaces.Priority;
import android.support.shadow.utils.StringUtils;

import com.pelraria.business.app.info.DeviceInfo;
import retrofit2.Call;

import java.util.Map;

import okhttp3.ResponseBody;

/**
 * 下载上报
 */
public class CommonReportTask implements ITask {

    private static final Priority TASK_PRIORITY = Priority.NORMAL;
    private IReportBiz biz;

    public CommonReportTask(IReportBiz biz) {
        this.biz = biz;
    }

    @Override
    public String name() {
        return biz.name();
    }

    @Override
    public Priority priority() {
        return TASK_PRIORITY;
    }

    @Override
    public void run() {
        String url = biz.reportUrl();
        // An invalid URL ends the task without any request.
        if (!StringUtils.validUrl(url)) {
            return;
        }

        AdvApiService advApiService = AdvManifest.find(IAdvApiServiceSupplier.class).get();
        Map<String, String> paramsMap = DeviceInfo.toParamMap();
        // Biz parameters are added after the device parameters, so on a shared key the biz value
        // wins.
        paramsMap.putAll(biz.params());
        Call<ResponseBody> reportCall = advApiService.commonReport(url, paramsMap);

        try {
            reportCall.execute();
        }catch (Throwable e) {
            CashLogicBridge.log("CommonReportTask", "report error", e);
        }
    }
}
