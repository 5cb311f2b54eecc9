/*
 * Holds the real application startup that Tinker runs. Before onCreate, onBaseContextAttached
 * installs MultiDex and initializes the device-id library. onCreate then sets up hot-fix patching
 * and gives WebView a per-process data directory in non-main processes. Only in the main process
 * does it build and start the ApplicationDelegate.
 */
package com.cyralin.tujivideo.application;

import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.multidex.MultiDex;
import android.webkit.WebView;

import com.bun.miitmdid.core.JLibrary;
import com.pelraria.business.utils.ProcessUtils;
import com.tencent.tinker.entry.DefaultApplicationLike;

public class BaseApplicationLike extends DefaultApplicationLike {

    public BaseApplicationLike(Application application, int tinkerFlags,
                               boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime,
                               long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag,
                applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        Application application = getApplication();
        Context applicationContext = application.getApplicationContext();
        TinkerHelper.setup(this, applicationContext);
        configWebviewDataPath(applicationContext);
        if (ProcessUtils.isMainProcess(applicationContext)) {
            ApplicationDelegate applicationDelegate = new ApplicationDelegate();
            applicationDelegate.init(application);
        }
    }

    @Override
    @TargetApi(14)
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // MultiDex must be installed while the base context is attached, before any class from a
        // secondary dex file is loaded.
        MultiDex.install(base);
        initMiitMdid(base);
    }

    private static void initMiitMdid(Context context) {
        if (Build.VERSION.SDK_INT >= 23)
            JLibrary.InitEntry(context);
    }

    private void configWebviewDataPath(Context context) {
        // From API 28, WebView refuses to share one data directory across processes. Each non-main
        // process therefore gets its process name as a suffix, while the main process keeps the
        // default.
        if (ProcessUtils.isMainProcess(context) || Build.VERSION.SDK_INT < 28) {
            return;
        }
        WebView.setDataDirectorySuffix(ProcessUtils.getProcessName(context));

    }


}
