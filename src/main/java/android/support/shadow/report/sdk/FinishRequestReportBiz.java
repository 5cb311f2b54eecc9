/*
 * Holds the parameters of an SDK ad-request-finished report and its URL, sent as
 * sdk_finish_request. It records how many ads were asked for and returned, the request timing and
 * the error details. Values go through put, which applies StringUtils.notNull.
 */
package android.support.shadow.report.sdk;

import android.support.shadow.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class FinishRequestReportBiz implements IReportBiz {

    private String reportUrl;

    private Map<String, String> params;

    public FinishRequestReportBiz(String reportUrl, String adbatchid, String pagetype,
                                  int adcount, String platform, int adreturn, long requesttime, String batch,
                                  long starttime, String errorcode, String errormessage, String isretreatad) {
        this.reportUrl = reportUrl;
        params = new HashMap<>();
        put("adbatchid", adbatchid);
        put("pagetype", pagetype);
        // Numeric counts and times are stored as text via StringUtils.string.
        put("adcount", StringUtils.string(adcount));
        put("platform", platform);
        put("adreturn", StringUtils.string(adreturn));
        put("requesttime", StringUtils.string(requesttime));
        put("batch", batch);
        put("starttime", StringUtils.string(starttime));
        // except and gametype are always the literal text "null".
        put("except", "null");
        put("errorcode", StringUtils.notNull(errorcode));
        // errormessage is not wrapped here, but put still normalises it.
        put("errormessage", errormessage);
        put("gametype", "null");
        put("isretreatad", StringUtils.notNull(isretreatad));
    }

    @Override
    public String name() {
        return "sdk_finish_request";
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
