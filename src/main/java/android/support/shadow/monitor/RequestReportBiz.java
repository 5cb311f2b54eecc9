/*
 * Holds one ad request report: the URL to send it to, three string values, two counts and a time.
 * String getters other than reportUrl turn null or empty into the text "null", while reportUrl
 * turns them into an empty string.
 */
package android.support.shadow.monitor;

import android.text.TextUtils;

public class RequestReportBiz {

    private String reportUrl;
    private String platform;
    private String pageType;
    private String posId;
    private int adCount;
    private int backCount;
    private long requestTime;

    public RequestReportBiz(String reportUrl,
                            String platform,
                            String pageType,
                            String posId,
                            int adCount,
                            int backCount,
                            long requestTime) {
        this.reportUrl = reportUrl;
        this.platform = platform;
        this.pageType = pageType;
        this.posId = posId;
        this.adCount = adCount;
        this.backCount = backCount;
        this.requestTime = requestTime;
    }

    public String reportUrl() {
        // Falls back to an empty string rather than "null", so an unset URL reaches commonReport
        // as empty text.
        return TextUtils.isEmpty(reportUrl) ? "" : reportUrl;
    }

    public String platform() {
        return TextUtils.isEmpty(platform) ? "null" : platform;
    }

    public String pageType() {
        return TextUtils.isEmpty(pageType) ? "null" : pageType;
    }

    public String posId() {
        return TextUtils.isEmpty(posId) ? "null" : posId;
    }

    public int adCount() {
        return adCount;
    }

    public int backCount() {
        return backCount;
    }

    public long requestTime() {
        return requestTime;
    }
}
