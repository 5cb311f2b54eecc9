/*
 * Injects a support Fragment's dependencies by finding the nearest holder of an injector and
 * passing the fragment to it. It checks parent fragments first, walking outward, then the hosting
 * activity, then the ApplicationDelegate singleton.
 */
package com.cyralin.tujivideo.application;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;
import dagger.internal.Preconditions;

public class FragmentInjector {
    public static void inject(Fragment fragment) {
        Preconditions.checkNotNull(fragment, "fragment");
        injectInto(fragment, findHasInjector(fragment));
    }

    private static HasAndroidInjector findHasInjector(Fragment fragment) {
        Fragment parent = fragment;
        HasAndroidInjector fragmentInjector;
        // Starts from the fragment's own parent, so the fragment is never its own injector; the
        // first ancestor implementing HasAndroidInjector wins.
        while ((parent = parent.getParentFragment()) != null) {
            if (parent instanceof HasAndroidInjector) {
                fragmentInjector = (HasAndroidInjector) parent;
                return fragmentInjector;
            }
        }

        // getActivity is null for a detached fragment; instanceof then fails and the app-wide
        // injector is used.
        FragmentActivity activity = fragment.getActivity();
        fragmentInjector = activity instanceof HasAndroidInjector ?
                (HasAndroidInjector) activity
                : ApplicationDelegate.getInstance();
        return fragmentInjector;
    }

    private static void injectInto(Object object, HasAndroidInjector injector) {
        AndroidInjector<Object> fragmentInjector = injector.androidInjector();
        Preconditions.checkNotNull(fragmentInjector, "%s.androidInjector() returned null", injector.getClass());
        fragmentInjector.inject(object);
    }
}
