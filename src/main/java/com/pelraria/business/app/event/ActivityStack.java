package com.pelraria.business.app.event;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's live activities in creation order, kept by the lifecycle callbacks BusinessSetup
 * registers.
 */
public class ActivityStack {

    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    public static synchronized void push(Activity activity) {
        sActivities.add(new WeakReference<>(activity));
    }

    public static synchronized void remove(Activity activity) {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity a = sActivities.get(i).get();
            if (a == null || a == activity) {
                sActivities.remove(i);
            }
        }
    }

    /**
     * The activity created last and not yet destroyed, or null.
     */
    public static synchronized Activity getTop() {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity a = sActivities.get(i).get();
            if (a != null) {
                return a;
            }
        }
        return null;
    }
}
