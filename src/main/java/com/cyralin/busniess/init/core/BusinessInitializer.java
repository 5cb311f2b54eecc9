package com.cyralin.busniess.init.core;

import android.app.Application;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyralin.busniess.polling.AdConfigPoller;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.init.sdk.SdkInitializer;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.umeng.commonsdk.UMConfigure;

import java.lang.reflect.Method;

/**
 * 主进程启动时的业务初始化：业务库（AppContext / 构建信息 / BusinessSetup）、页面路由、统计。
 */
public class BusinessInitializer {
    /**
     * 友盟统计的 AppKey
     */
    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static void init(Application application) {
        SdkInitializer.init(application);
        Fresco.initialize(application);
        registerRoutes();
        ARouter.init(application);
        UMConfigure.init(application, UMENG_APP_KEY, ApplicationDelegate.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, null);
        AdConfigPoller.start();
    }

    /**
     * 路由表：ARouter 的编译插件会把注解处理器生成的表注册进 LogisticsCenter；没有插件时在这里注册同样的表
     * （arouterapi 是 arouter-api 自带的，app 是本工程的 AROUTER_MODULE_NAME）
     */
    private static void registerRoutes() {
        try {
            Method register = LogisticsCenter.class.getDeclaredMethod("register", String.class);
            register.setAccessible(true);
            for (String module : new String[]{"arouterapi", "app"}) {
                for (String table : new String[]{"Root", "Providers", "Interceptors"}) {
                    String name = "com.alibaba.android.arouter.routes.ARouter$$" + table + "$$" + module;
                    try {
                        Class.forName(name);
                    } catch (ClassNotFoundException e) {
                        // 没有这类注解时处理器不生成这张表
                        continue;
                    }
                    register.invoke(null, name);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
