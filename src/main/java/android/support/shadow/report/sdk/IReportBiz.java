/*
 * Contract for a report: its name, target URL and editable string parameters.
 */
package android.support.shadow.report.sdk;

import java.util.Map;

public interface IReportBiz {
    String name();
    String reportUrl();
    Map<String, String> params();
    void put(String key, String value);
}
