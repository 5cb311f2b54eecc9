/*
 * Sends one SDK ad report. run starts from the DeviceInfo parameter map and adds eight entries
 * from the SdkReportBiz plus a fixed path value. It posts them through commonReport to the biz
 * report URL, running the call synchronously and logging a failure rather than throwing it.
 */
package android.support.shadow.monitor;

import android.support.shadow.AdvManifest;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.interfaces.AdvApiService;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;
import android.support.shadow.interfaces.ITask;
import android.support.shadow.interfaces.Priority;

import com.pelraria.business.app.info.DeviceInfo;
import retrofit2.Call;

import java.util.Map;

import okhttp3.ResponseBody;

public class SdkReportTask implements ITask {

    private static final String TASK_NAME = "SDK_REPORT";
    private static final Priority TASK_PRIORITY = Priority.NORMAL;

    private SdkReportBiz biz;

    public SdkReportTask(SdkReportBiz biz) {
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
        final AdvApiService service = AdvManifest.find(IAdvApiServiceSupplier.class).get();
        Map<String, String> params = DeviceInfo.toParamMap();
        params.put("adbatchid", biz.posId());
        params.put("pagetype", biz.pageType());
        params.put("platform", biz.platform());
        params.put("pagenum", biz.pageNum());
        params.put("idx", biz.idx());
        // This reads posId again, so "adbatchid" and "adid" always carry the same value.
        params.put("adid", biz.posId());
        params.put("adurl", biz.url());
        params.put("adtitle", biz.topic());
        // path is always the literal text "null".
        params.put("path", "null");
        Call<ResponseBody> call = service.commonReport(biz.reportUrl(), params);
        try {
            // Any Throwable from the request, runtime errors included, is caught and logged, so a
            // failed request does not propagate out of run.
            call.execute();
        } catch (Throwable e) {
            CashLogicBridge.log("SdkReportTask", "sdk ad report error", e);
        }
    }
}
