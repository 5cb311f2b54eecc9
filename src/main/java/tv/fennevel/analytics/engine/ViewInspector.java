/*
 * Builds a multi-line text for one view: its resource entry name (or a hex id, or a no-id marker),
 * class name, text for a TextView, content description when one is set, the given page name, and
 * screen position with size. Lines are separated by newlines with none at the end, so the id part
 * is always the first line.
 */
package tv.fennevel.analytics.engine;

import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

/**
 * Text description of a view for inspect mode: id, class, text, page and position.
 */
public class ViewInspector {

    public static String describe(View view, String pageName) {
        StringBuilder sb = new StringBuilder();
        sb.append(idName(view)).append('\n');
        sb.append("类型：").append(view.getClass().getName()).append('\n');
        if (view instanceof TextView) {
            sb.append("文本：").append(((TextView) view).getText()).append('\n');
        }
        CharSequence description = view.getContentDescription();
        if (description != null) {
            sb.append("描述：").append(description).append('\n');
        }
        sb.append("页面：").append(pageName).append('\n');
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Position is the view's top-left corner in screen pixels, and size is its laid-out width
        // and height, e.g. 0,120 大小：1080x96.
        sb.append("位置：").append(location[0]).append(',').append(location[1])
                .append(" 大小：").append(view.getWidth()).append('x').append(view.getHeight());
        return sb.toString();
    }

    private static String idName(View view) {
        int id = view.getId();
        if (id == View.NO_ID) {
            return "(no id)";
        }
        try {
            return view.getResources().getResourceEntryName(id);
        } catch (Resources.NotFoundException e) {
            // An id with no resource entry name, such as one generated at runtime, shows as hex,
            // e.g. id 1 gives 0x1.
            return "0x" + Integer.toHexString(id);
        }
    }
}
