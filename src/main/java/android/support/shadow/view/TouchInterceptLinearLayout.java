/*
 * A LinearLayout that passes each touch event it dispatches to an optional TouchInterceptor before
 * handling it in the normal way. The interceptor is attached through setTouchInterceptor from
 * TouchInterceptorSetter, and only one is held at a time.
 */
package android.support.shadow.view;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.shadow.interfaces.TouchInterceptor;
import android.support.shadow.interfaces.TouchInterceptorSetter;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchInterceptLinearLayout extends LinearLayout implements TouchInterceptorSetter {

    private TouchInterceptor mTouchInterceptor;

    public TouchInterceptLinearLayout(Context context) {
        super(context);
    }

    public TouchInterceptLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchInterceptLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The four-argument superclass constructor exists only from API 21, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TouchInterceptLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The interceptor receives this layout and the event on every dispatch, before any child
        // sees the event. Whatever it does, dispatch always continues through super, and only that
        // result is returned.
        if (mTouchInterceptor != null) {
            mTouchInterceptor.onIntercept(this, ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void setTouchInterceptor(TouchInterceptor touchInterceptor) {
        // A later call replaces the earlier interceptor; passing null stops the calls.
        mTouchInterceptor = touchInterceptor;
    }
}
