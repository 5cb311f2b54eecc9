/*
 * Holds the parameters of an SDK ad-request-launched report and its URL, sent as
 * sdk_launch_request. It records the batch, platform, requested ad count and priority. Each value
 * goes through put, which applies StringUtils.notNull.
 */
package android.support.shadow.report.sdk;

import android.support.shadow.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class LaunchRequestReportBiz implements IReportBiz {

    private String reportUrl;

    private Map<String, String> params;

    public LaunchRequestReportBiz(String reportUrl, String adbatchid, String pagetype, int adcount,
                                  String platform, String batch, int priority, String isretreatad) {
        this.reportUrl = reportUrl;
        params = new HashMap<>();
        put("adbatchid", adbatchid);
        put("pagetype", pagetype);
        // Integer fields are stored as text via StringUtils.string.
        put("adcount", StringUtils.string(adcount));
        put("platform", platform);
        put("batch", batch);
        // except and gametype are always sent as the literal text "null".
        put("except", "null");
        put("priority", StringUtils.string(priority));
        put("gametype", "null");
        put("isretreatad", StringUtils.notNull(isretreatad));
    }

    @Override
    public String name() {
        return "sdk_launch_request";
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
