/*
 * Holds the values for one union report, including the third-party tracking URLs and the touch
 * position used to fill them. Most string getters return the text "null" for null or empty fields.
 * reportUrl, clientReportUrls and touchInfo return their fields unchanged, and urlparam joins the
 * tracking URLs into one text value for the report request. UnionReportTask reads this object,
 * fills macros in the returned tracking array in place, and then sends the report.
 */
package android.support.shadow.monitor;

import android.support.shadow.bean.AdLocationInfo;
import android.text.TextUtils;

import java.util.Arrays;

public class UnionReportBiz {

    private String advId;
    private String newsType;
    private String from;
    private String to;
    private String idx;
    private String isClientReport;
    private String reqType;
    private String pageNum;
    private String apiVer;
    private String isRetreatAd;
    private String isDownload;
    private String isFirst;
    private String isHbIcon;
    private String posId;
    private String reportUrl;
    /**
     * Kept by reference and handed out by clientReportUrls, so macro filling in UnionReportTask
     * changes this very array, and urlparam afterwards reads the filled URLs.
     */
    private String[] clientReportUrls;
    /**
     * May be null; UnionReportTask then leaves the tracking URLs unfilled.
     */
    private AdLocationInfo touchInfo;
    private String gameType;
    private String appid;
    private String tagid;
    private String template;
    private String isfclose;

    /**
     * Takes twenty-two values positionally in declaration order; only clientReportUrls and
     * touchInfo differ in type from the rest.
     */
    public UnionReportBiz(String advId, String newsType, String from, String to,
                          String idx, String isClientReport, String reqType, String pageNum,
                          String apiVer, String isRetreatAd, String isDownload,
                          String isFirst, String isHbIcon, String posId, String reportUrl,
                          String[] clientReportUrls, AdLocationInfo touchInfo, String gameType,
                          String appid, String tagid, String template, String isfclose) {
        this.advId = advId;
        this.newsType = newsType;
        this.from = from;
        this.to = to;
        this.idx = idx;
        this.isClientReport = isClientReport;
        this.reqType = reqType;
        this.pageNum = pageNum;
        this.apiVer = apiVer;
        this.isRetreatAd = isRetreatAd;
        this.isDownload = isDownload;
        this.isFirst = isFirst;
        this.isHbIcon = isHbIcon;
        this.posId = posId;
        this.reportUrl = reportUrl;
        this.clientReportUrls = clientReportUrls;
        this.touchInfo = touchInfo;
        this.gameType = gameType;
        this.appid = appid;
        this.tagid = tagid;
        this.template = template;
        this.isfclose = isfclose;
    }

    public String advId() {
        return TextUtils.isEmpty(advId) ? "null" : advId;
    }

    public String newsType() {
        return TextUtils.isEmpty(newsType) ? "null" : newsType;
    }

    public String from() {
        return TextUtils.isEmpty(from) ? "null" : from;
    }

    public String to() {
        return TextUtils.isEmpty(to) ? "null" : to;
    }

    public String idx() {
        return TextUtils.isEmpty(idx) ? "null" : idx;
    }

    /**
     * UnionReportTask sends the tracking URLs only when this returns exactly "1"; an unset field
     * gives "null" and so turns them off.
     */
    public String isClientReport() {
        return TextUtils.isEmpty(isClientReport) ? "null" : isClientReport;
    }

    /**
     * Builds the value from Arrays.toString, swapping each comma for a tab and stripping the outer
     * brackets. For example, {"a", "b"} gives "[a, b]", then the comma becomes a tab, then the
     * brackets go, leaving a, tab, space, b. Commas inside a URL become tabs as well, and a null
     * element appears as the text null.
     */
    public String urlparam() {
        String urlParams;
        if (clientReportUrls == null || clientReportUrls.length == 0) {
            urlParams = "null";
        } else {
            String str = Arrays.toString(clientReportUrls).replace(",", "\t");
            urlParams = str.substring(1, str.length() - 1);
        }
        return urlParams;
    }

    public String reqType() {
        return TextUtils.isEmpty(reqType) ? "null" : reqType;
    }

    public String pageNum() {
        return TextUtils.isEmpty(pageNum) ? "null" : pageNum;
    }

    public String apiVer() {
        return TextUtils.isEmpty(apiVer) ? "null" : apiVer;
    }

    public String isRetreatAd() {
        return TextUtils.isEmpty(isRetreatAd) ? "null" : isRetreatAd;
    }

    public String isDownload() {
        return TextUtils.isEmpty(isDownload) ? "null" : isDownload;
    }

    public String isFirst() {
        return TextUtils.isEmpty(isFirst) ? "null" : isFirst;
    }

    public String isHbIcon() {
        return TextUtils.isEmpty(isHbIcon) ? "null" : isHbIcon;
    }

    public String posId() {
        return TextUtils.isEmpty(posId) ? "null" : posId;
    }

    /**
     * No fallback: null or empty is returned as is, and UnionReportTask uses that to skip the
     * server report.
     */
    public String reportUrl() {
        return reportUrl;
    }

    public String[] clientReportUrls() {
        return clientReportUrls;
    }

    public AdLocationInfo touchInfo() {
        return touchInfo;
    }

    public String gameType() {
        return TextUtils.isEmpty(gameType) ? "null" : gameType;
    }

    public String appid() {
        return TextUtils.isEmpty(appid) ? "null" : appid;
    }

    public String tagid() {
        return TextUtils.isEmpty(tagid) ? "null" : tagid;
    }

    public String template() {
        return TextUtils.isEmpty(template) ? "null" : template;
    }

    public String isfclose() {
        return TextUtils.isEmpty(isfclose) ? "null" : isfclose;
    }
}
