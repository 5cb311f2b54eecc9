/*
 * Application class that hands startup to Tinker, which then runs BaseApplicationLike by class
 * name. Its androidInjector forwards to the ApplicationDelegate singleton, which exists only after
 * the main process's delegate init.
 */
package com.cyralin.tujivideo.application;

import com.tencent.tinker.loader.app.TinkerApplication;

import dagger.android.AndroidInjector;
import dagger.android.HasAndroidInjector;

public class BaseApplication extends TinkerApplication implements HasAndroidInjector {

    public BaseApplication() {
        // 15: tinker flags
        super(15,
                "com.cyralin.tujivideo.application.BaseApplicationLike",
                "com.tencent.tinker.loader.TinkerLoader", false);
    }

    @Override
    public AndroidInjector<Object> androidInjector() {
        return ApplicationDelegate.getInstance().androidInjector();
    }
}
