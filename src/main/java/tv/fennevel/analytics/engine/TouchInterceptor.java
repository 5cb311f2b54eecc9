package tv.fennevel.analytics.engine;

import android.view.MotionEvent;

/**
 * A view that looks at touches before they are dispatched (inspect mode).
 */
public interface TouchInterceptor {

    boolean dispatchTouchEvent(MotionEvent event);
}
