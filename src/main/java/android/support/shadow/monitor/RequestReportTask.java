/*
 * Sends one ad request report. run starts from the device parameter map from DeviceInfo and adds
 * six entries taken from the RequestReportBiz. It then posts them through commonReport to the
 * biz's report URL, executing the call synchronously and logging any failure instead of throwing
 * it.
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

public class RequestReportTask implements ITask {

    private static final String TASK_NAME = "SDK_REPORT";
    private static final Priority TASK_PRIORITY = Priority.NORMAL;

    private RequestReportBiz biz;

    public RequestReportTask(RequestReportBiz biz) {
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
        // The six puts below overwrite any device entry with the same key.
        Map<String, String> params = DeviceInfo.toParamMap();
        params.put("adbatchid", biz.posId());
        params.put("pagetype", biz.pageType());
        params.put("platform", biz.platform());
        // Numbers are turned into text by string concatenation; for example an adCount of 3
        // becomes "3", and requestTime keeps all its digits.
        params.put("adcount", biz.adCount() + "");
        params.put("adreturn", biz.backCount() + "");
        params.put("requesttime", biz.requestTime() + "");
        Call<ResponseBody> call = service.commonReport(biz.reportUrl(), params);
        try {
            call.execute();
        } catch (Throwable e) {
            CashLogicBridge.log("SdkReportTask", "sdk ad report error", e);
        }
    }
}
