/*
 * Holds the values for one DSP report and hands them out with a text fallback. Every string getter
 * returns the four-character text "null" when its field is null or empty, so a caller building a
 * request never passes a null or blank string. reportUrls is the exception: it returns the stored
 * array itself, which may be null. There are no setters, so the fields keep the constructor's
 * values.
 */
package android.support.shadow.monitor;

import android.text.TextUtils;

public class DspReportBiz {

    private String from;
    private String url;
    private String advId;
    private String accurateUrl;
    private String pageType;
    private String pageNum;
    private String idx;
    private String dspVer;
    private String apiVer;
    private String isRetreatAd;
    private String status;
    private String isDownload;
    private String isFirst;
    private String posId;
    /**
     * Target URLs for the report; DspReportTask sends one request per non-empty entry, and the
     * array is stored exactly as passed, without a copy.
     */
    private String[] reportUrls;
    private String gameType;
    private String appid;
    private String tagid;
    private String template;
    private String isfclose;

    /**
     * Takes all twenty values positionally, in the order the fields are declared; since every
     * parameter but reportUrls is a String, the argument order at each call must match this list.
     */
    public DspReportBiz(String from, String url, String advId, String accurateUrl,
                        String pageType, String pageNum, String idx, String dspVer,
                        String apiVer, String isRetreatAd, String status, String isDownload,
                        String isFirst, String posId, String[] reportUrls, String gameType,
                        String appid, String tagid, String template, String isfclose) {
        this.from = from;
        this.url = url;
        this.advId = advId;
        this.accurateUrl = accurateUrl;
        this.pageType = pageType;
        this.pageNum = pageNum;
        this.idx = idx;
        this.dspVer = dspVer;
        this.apiVer = apiVer;
        this.isRetreatAd = isRetreatAd;
        this.status = status;
        this.isDownload = isDownload;
        this.isFirst = isFirst;
        this.posId = posId;
        this.reportUrls = reportUrls;
        this.gameType = gameType;
        this.appid = appid;
        this.tagid = tagid;
        this.template = template;
        this.isfclose = isfclose;
    }

    public String from() {
        // TextUtils.isEmpty is true for null and for length zero, so both become "null"; a value
        // of one space is returned as is.
        return TextUtils.isEmpty(from) ? "null" : from;
    }

    public String url() {
        return TextUtils.isEmpty(url) ? "null" : url;
    }

    public String advId() {
        return TextUtils.isEmpty(advId) ? "null" : advId;
    }

    public String accurateUrl() {
        return TextUtils.isEmpty(accurateUrl) ? "null" : accurateUrl;
    }

    public String pageType() {
        return TextUtils.isEmpty(pageType) ? "null" : pageType;
    }

    public String pageNum() {
        return TextUtils.isEmpty(pageNum) ? "null" : pageNum;
    }

    public String idx() {
        return TextUtils.isEmpty(idx) ? "null" : idx;
    }

    public String dspVer() {
        return TextUtils.isEmpty(dspVer) ? "null" : dspVer;
    }

    public String apiVer() {
        return TextUtils.isEmpty(apiVer) ? "null" : apiVer;
    }

    public String isRetreatAd() {
        return TextUtils.isEmpty(isRetreatAd) ? "null" : isRetreatAd;
    }

    public String status() {
        return TextUtils.isEmpty(status) ? "null" : status;
    }

    public String isDownload() {
        return TextUtils.isEmpty(isDownload) ? "null" : isDownload;
    }

    public String isFirst() {
        return TextUtils.isEmpty(isFirst) ? "null" : isFirst;
    }

    public String posId() {
        return TextUtils.isEmpty(posId) ? "null" : posId;
    }

    /**
     * Unlike the other getters this applies no fallback and returns the stored reference, so a
     * change to its elements is seen by this object too.
     */
    public String[] reportUrls() {
        return reportUrls;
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
