/*
 * Records touch events on an ad view into one AdLocationInfo, which callers read through
 * getAdLocationInfo. The constructor hooks itself into the view, and both hook routes feed the
 * same handleTouchEvent call.
 */
package android.support.shadow.model;

import android.support.shadow.bean.AdLocationInfo;
import android.support.shadow.interfaces.TouchInterceptor;
import android.support.shadow.interfaces.TouchInterceptorSetter;
import android.view.MotionEvent;
import android.view.View;

public class AdLocationInfoHolder implements TouchInterceptor, View.OnTouchListener {
    private final AdLocationInfo mAdLocationInfo;

    public AdLocationInfoHolder(View view) {
        mAdLocationInfo = new AdLocationInfo();
        // A null view gets no hook, so the info keeps its initial state.
        if(view != null) {
            // Views that accept an interceptor get one; any other view gets a touch listener,
            // which replaces a listener it already had.
            if(view instanceof TouchInterceptorSetter) {
                ((TouchInterceptorSetter)view).setTouchInterceptor(this);
            } else {
                view.setOnTouchListener(this);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        mAdLocationInfo.handleTouchEvent(view, motionEvent);
        // Returning false leaves the event unconsumed, so the view still handles its own touches
        // and clicks.
        return false;
    }

    @Override
    public void onIntercept(View view, MotionEvent motionEvent) {
        mAdLocationInfo.handleTouchEvent(view, motionEvent);
    }

    public AdLocationInfo getAdLocationInfo() {
        return mAdLocationInfo;
    }
}
