package tv.fennevel.analytics.util;

import java.util.Locale;

/**
 * Durations for log lines: "850ms" below a second, "1.25s" from one second on.
 */
public class TimeFormatter {

    public static String format(long millis) {
        if (millis < 1000) {
            return millis + "ms";
        }
        return String.format(Locale.US, "%.2fs", millis / 1000f);
    }
}
