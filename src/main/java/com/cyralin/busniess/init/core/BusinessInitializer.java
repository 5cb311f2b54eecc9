package com.cyralin.busniess.init.core;

import android.app.Application;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.init.sdk.SdkInitializer;
import com.umeng.commonsdk.UMConfigure;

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
        ARouter.init(application);
        UMConfigure.init(application, UMENG_APP_KEY, ApplicationDelegate.getChannel(),
                UMConfigure.DEVICE_TYPE_PHONE, null);
    }
}
