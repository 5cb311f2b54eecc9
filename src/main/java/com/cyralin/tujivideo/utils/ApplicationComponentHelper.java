/*
 * Process-wide static holder for the Dagger component; it stays null until setApplicationComponent
 * runs, so any getter called earlier receives null.
 */
package com.cyralin.tujivideo.utils;

import com.cyralin.tujivideo.di.component.AppComponent;

/**
 * 保存应用的 Dagger 组件，供不能注入的地方取 ApiService 等
 */
public class ApplicationComponentHelper {
    private static AppComponent applicationComponent;

    public static void setApplicationComponent(AppComponent component) {
        applicationComponent = component;
    }

    public static AppComponent getApplicationComponent() {
        return applicationComponent;
    }
}
