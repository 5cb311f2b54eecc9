/*
 * Receives each touch event along with the view it was delivered to.
 */
package android.support.shadow.interfaces;

import android.view.MotionEvent;
import android.view.View;

public interface TouchInterceptor {
    void onIntercept(final View p0, final MotionEvent p1);
}
