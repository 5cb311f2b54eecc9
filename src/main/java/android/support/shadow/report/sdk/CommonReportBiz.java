/*
 * Holds the parameters of an SDK download-path report (SDK type, follow-path step, an extra text
 * payload, batch and ids) plus its URL, for CommonReportTask to send as sdk_download_report.
 * SdkDownloadListener passes sdktype 1 and its status code as followpath.
 */
package android.support.shadow.report.sdk;

import android.support.shadow.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class CommonReportBiz implements IReportBiz {

    private String reportUrl;

    private Map<String, String> params;

    public CommonReportBiz(String reportUrl, int sdktype, int followpath, String additional, String batch, String adid, String ad_id) {
        this.reportUrl = reportUrl;
        params = new HashMap<>();
        put("sdktype", StringUtils.string(sdktype));
        put("followpath", StringUtils.string(followpath));
        // additional is free text; SdkDownloadListener fills it with a JSON string.
        put("additional", additional);
        put("batch", batch);
        put("adid", adid);
        put("ad_id", ad_id);
    }

    @Override
    public String name() {
        return "sdk_download_report";
    }

    @Override
    public String reportUrl() {
        return reportUrl;
    }

    @Override
    public Map<String, String> params() {
        return params;
    }

    @Override
    public void put(String key, String value) {
        value = StringUtils.notNull(value);
        params.put(key, value);
    }
}
