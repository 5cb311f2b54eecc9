/*
 * Holds the values for one SDK ad report with a text fallback. Each getter returns the
 * four-character text "null" when its field is null or empty, so every value reaches the request
 * map as non-null text. The fields are set once in the constructor and have no setters.
 */
package android.support.shadow.monitor;

import android.text.TextUtils;

public class SdkReportBiz {

    private String platform;
    private String isDownload;
    private String isRetreatAd;
    private String openIdx;
    /**
     * SdkReportTask sends this value twice, under "adbatchid" and under "adid".
     */
    private String posId;
    private String reportUrl;
    private String pageType;
    private String newsType;
    private String fromUrl;
    private String pageNum;
    private String idx;
    /**
     * SdkReportTask sends this as the "adtitle" value.
     */
    private String topic;
    /**
     * SdkReportTask sends this as the "adurl" value.
     */
    private String url;
    private String gameType;

    /**
     * Takes fourteen strings positionally in declaration order; since all share one type, the
     * compiler cannot catch swapped arguments.
     */
    public SdkReportBiz(String platform, String isDownload, String isRetreatAd,
                        String openIdx, String posId, String reportUrl, String pageType,
                        String newsType, String fromUrl, String pageNum, String idx, String topic,
                        String url, String gameType) {
        this.platform = platform;
        this.isDownload = isDownload;
        this.isRetreatAd = isRetreatAd;
        this.openIdx = openIdx;
        this.posId = posId;
        this.reportUrl = reportUrl;
        this.pageType = pageType;
        this.newsType = newsType;
        this.fromUrl = fromUrl;
        this.pageNum = pageNum;
        this.idx = idx;
        this.topic = topic;
        this.url = url;
        this.gameType = gameType;
    }

    public String platform() {
        return TextUtils.isEmpty(platform) ? "null" : platform;
    }

    public String isDownload() {
        return TextUtils.isEmpty(isDownload) ? "null" : isDownload;
    }

    public String isRetreatAd() {
        return TextUtils.isEmpty(isRetreatAd) ? "null" : isRetreatAd;
    }

    public String openIdx() {
        return TextUtils.isEmpty(openIdx) ? "null" : openIdx;
    }

    public String posId() {
        return TextUtils.isEmpty(posId) ? "null" : posId;
    }

    /**
     * Because of this fallback, an unset report URL is sent to commonReport as the text "null",
     * not as an empty string as in RequestReportBiz.
     */
    public String reportUrl() {
        return TextUtils.isEmpty(reportUrl) ? "null" : reportUrl;
    }

    public String pageType() {
        return TextUtils.isEmpty(pageType) ? "null" : pageType;
    }

    public String newsType() {
        return TextUtils.isEmpty(newsType) ? "null" : newsType;
    }

    public String fromUrl() {
        return TextUtils.isEmpty(fromUrl) ? "null" : fromUrl;
    }

    public String pageNum() {
        return TextUtils.isEmpty(pageNum) ? "null" : pageNum;
    }

    public String idx() {
        return TextUtils.isEmpty(idx) ? "null" : idx;
    }

    public String topic() {
        return TextUtils.isEmpty(topic) ? "null" : topic;
    }

    public String url() {
        return TextUtils.isEmpty(url) ? "null" : url;
    }

    public String gameType() {
        return TextUtils.isEmpty(gameType) ? "null" : gameType;
    }
}
