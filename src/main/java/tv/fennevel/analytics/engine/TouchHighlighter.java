package tv.fennevel.analytics.engine;

import android.view.View;
import android.view.Window;

/**
 * Inspect-mode state of one page: its window, its name and the view currently highlighted.
 */
public class TouchHighlighter {

    public Window window;
    public String pageName;
    public View selectedView;

    public TouchHighlighter(Window window, String pageName) {
        this.window = window;
        this.pageName = pageName;
    }
}
