/*
 * Injects an Activity's dependencies by taking the app-wide dispatching injector from the
 * ApplicationDelegate singleton and passing it the Activity. ApplicationDelegate.init must have
 * run first, because getInstance returns null until then.
 */
package com.cyralin.tujivideo.application;

import android.app.Activity;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.internal.Preconditions;

/**
 * 用来注入Activity
 */

public class ActivityInjector {
    public static void inject(Activity activity) {
        Preconditions.checkNotNull(activity, "activity");
        injectInto(activity, ApplicationDelegate.getInstance());
    }

    private static void injectInto(Object object, HasAndroidInjector injector) {
        AndroidInjector<Object> activityInjector = injector.androidInjector();
        Preconditions.checkNotNull(activityInjector, "%s.androidInjector() returned null", injector.getClass());
        activityInjector.inject(object);
    }
}
