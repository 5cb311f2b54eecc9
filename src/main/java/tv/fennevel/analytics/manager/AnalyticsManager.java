package tv.fennevel.analytics.manager;

import android.app.Activity;

import com.pelraria.business.app.event.ActivityStack;

/**
 * Analytics switches. With inspectEnabled on, AnalyticsLayout highlights a touched view and
 * describes it in a dialog over the current activity.
 */
public class AnalyticsManager {

    private static final AnalyticsManager sInstance = new AnalyticsManager();

    public boolean inspectEnabled;

    public static AnalyticsManager getInstance() {
        return sInstance;
    }

    /**
     * The activity on top of the app's stack, or null.
     */
    public Activity getCurrentActivity() {
        return ActivityStack.getTop();
    }
}
