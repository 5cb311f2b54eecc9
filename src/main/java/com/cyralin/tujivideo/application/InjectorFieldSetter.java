/*
 * Assigns the delegate's package-private injector field from outside its class, so androidInjector
 * can return it afterwards.
 */
package com.cyralin.tujivideo.application;

import dagger.android.DispatchingAndroidInjector;

/**
 * 提供注入的方法
 */

public final class InjectorFieldSetter {
    public static void setInjector(ApplicationDelegate applicationDelegate, DispatchingAndroidInjector<Object> injector) {
        applicationDelegate.injector = injector;
    }
}
