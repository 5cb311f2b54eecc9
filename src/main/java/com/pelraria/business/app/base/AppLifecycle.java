/*
 * Registered as lifecycle callbacks for every activity, this keeps ActivityStack in step with
 * created and destroyed activities. It also counts started minus stopped activities in a static
 * counter and sends AppEventBus event 4 when the counter moves from 0 to 1 (TRUE) and from 1 to 0
 * (FALSE); isForeground reads the same counter.
 */
package com.pelraria.business.app.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.pelraria.business.app.event.ActivityStack;
import com.pelraria.business.app.event.AppEventBus;

/**
 * Follows the app's activities: keeps {@link ActivityStack}, counts started activities and, when
 * the app comes to the foreground or leaves it, sends AppEventBus event 4 with the new state
 * (Boolean, true = foreground).
 */
public class AppLifecycle implements Application.ActivityLifecycleCallbacks {

    public static final int EVENT_APP_FOREGROUND = 4;

    public interface AppLifecycleCallback {
        void onAppForeground(Activity activity);

        void onAppBackground(Activity activity);
    }

    /**
     * Static, so the count is shared by every instance and read by isForeground.
     */
    private static int sStartedCount;

    public static boolean isForeground() {
        return sStartedCount > 0;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        ActivityStack.push(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStartedCount++;
        // Going from one activity to another starts the new one, raising the count to 2, before
        // the old one stops and lowers it to 1, so no event is sent.
        if (sStartedCount == 1) {
            AppEventBus.getInstance().notifyEventWithData(EVENT_APP_FOREGROUND, Boolean.TRUE);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // The guard keeps the count from going below zero when a stop arrives without a matching
        // start.
        if (sStartedCount > 0) {
            sStartedCount--;
            if (sStartedCount == 0) {
                AppEventBus.getInstance().notifyEventWithData(EVENT_APP_FOREGROUND, Boolean.FALSE);
            }
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        ActivityStack.remove(activity);
    }
}
