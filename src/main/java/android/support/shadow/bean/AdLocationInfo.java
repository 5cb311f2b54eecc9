package android.support.shadow.bean;

import android.view.MotionEvent;
import android.view.View;

/**
 * Where an ad view was touched: the size of the view and the x/y (relative to the view) of the
 * last press and the last release. Click reports fill their position macros from it.
 */
public class AdLocationInfo {

    private int downX;
    private int downY;
    private int upX;
    private int upY;
    private int width;
    private int height;

    /**
     * Records the view size on every event, the position on ACTION_DOWN and ACTION_UP.
     */
    public void handleTouchEvent(View view, MotionEvent event) {
        if (view != null) {
            width = view.getWidth();
            height = view.getHeight();
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                break;
            default:
                break;
        }
    }

    /**
     * A separate object with the same values, so later touches don't change a report already
     * under way. null gives null.
     */
    public static AdLocationInfo copy(AdLocationInfo info) {
        if (info == null) {
            return null;
        }
        AdLocationInfo copy = new AdLocationInfo();
        copy.downX = info.downX;
        copy.downY = info.downY;
        copy.upX = info.upX;
        copy.upY = info.upY;
        copy.width = info.width;
        copy.height = info.height;
        return copy;
    }

    public int getDownX() {
        return downX;
    }

    public int getDownY() {
        return downY;
    }

    public int getUpX() {
        return upX;
    }

    public int getUpY() {
        return upY;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
