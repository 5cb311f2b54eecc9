package tv.fennevel.analytics.util;

/**
 * Dialog title from a view description: its first line, at most 30 characters.
 */
public class TitleFormatter {

    private static final int MAX_LENGTH = 30;

    public static String format(String info) {
        if (info == null) {
            return "";
        }
        String title = info;
        int newline = title.indexOf('\n');
        if (newline >= 0) {
            title = title.substring(0, newline);
        }
        if (title.length() > MAX_LENGTH) {
            title = title.substring(0, MAX_LENGTH) + "…";
        }
        return title;
    }
}
