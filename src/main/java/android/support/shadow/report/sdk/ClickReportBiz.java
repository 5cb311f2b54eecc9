/*
 * Collects the fixed parameter set for an SDK ad click report together with its target URL, for
 * CommonReportTask to send under the name sdk_click_report. Every value goes through put, which
 * first passes it through StringUtils.notNull. The map is filled once, in the constructor.
 */
package android.support.shadow.report.sdk;

import android.support.shadow.utils.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class ClickReportBiz implements IReportBiz {

    private String reportUrl;

    private Map<String, String> params;

    public ClickReportBiz(String reportUrl, String adbatchid, String pagetype, String platform,
                          String adurl, String adtitle, int clickcount, String batch, boolean isfromqueue, String ad_id,
                          int image_mode,  String description, String imageurl,
                          String iconurl, String videourl, String endcardurl, String app_name,
                          String package_name, String download_url,
                          int style_type, String isretreatad, String pagenum, String idx) {
        this.reportUrl = reportUrl;
        // A HashMap, so a later put with the same key replaces the earlier value.
        params = new HashMap<>();
        put("adbatchid", adbatchid);
        put("pagetype", pagetype);
        put("platform", platform);
        // These two are already passed through notNull here and then again inside put.
        put("pagenum", StringUtils.notNull(pagenum));
        put("idx", StringUtils.notNull(idx));
        // adid is sent with the same value as adbatchid.
        put("adid", adbatchid);
        put("adurl", adurl);
        put("adtitle", adtitle);
        // path, except and gametype are always sent as the literal text "null".
        put("path", "null");
        // Numbers and booleans are turned into text with StringUtils.string before storing.
        put("clickcount", StringUtils.string(clickcount));
        put("batch", batch);
        put("isfromqueue", StringUtils.string(isfromqueue));
        put("ad_id", ad_id);
        put("image_mode", StringUtils.string(image_mode));
        put("description", description);
        put("imageurl", imageurl);
        put("iconurl", iconurl);
        put("videourl", videourl);
        put("endcardurl", endcardurl);
        put("app_name", app_name);
        put("package_name", package_name);
        put("download_url", download_url);
        put("style_type", StringUtils.string(style_type));
        put("except", "null");
        put("gametype", "null");
        put("isretreatad", StringUtils.notNull(isretreatad));
    }

    @Override
    public String name() {
        return "sdk_click_report";
    }

    @Override
    public String reportUrl() {
        return reportUrl;
    }

    @Override
    public Map<String, String> params() {
        // Returns the field itself rather than a copy, so later put calls show up in what a sender
        // reads.
        return params;
    }

    @Override
    public void put(String key, String value) {
        // Normalised before storing, so callers may pass null.
        value = StringUtils.notNull(value);
        params.put(key, value);
    }
}
