/*
 * Fills the business library's static settings from the Application and from string resources,
 * then starts that library and its location request. The class keeps no state of its own;
 * everything it sets lives in the library's static holders.
 */
package com.cyralin.tujivideo.init.sdk;

import android.app.Application;
import android.content.Context;
import android.content.res.Resources;
import android.support.shadow.CashLogicBridge;

import com.pelraria.business.AppBuildInfo;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.setup.BusinessSetup;
import com.pelraria.business.location.LocationManager;
import com.cyralin.tuji.duoduo.R;

/**
 * Runs setup in order: AppContext fields first, then build info from string resources, then
 * business setup and the first location request.
 */
public class SdkInitializer {

    public static void init(Application application) {

        Context context = application.getApplicationContext();

        initSdks(application, context);
        initAppConfig(context);

        BusinessSetup.init(context, false);
        // false is passed to both BusinessSetup and CashLogicBridge, and what each flag selects is
        // decided inside those classes.
        CashLogicBridge.setServer(false);
        // 定位（没有定位权限时由服务器按地址给出位置），广告请求带上它
        LocationManager.getInstance().requestLocationSilently();
    }

    private static void initSdks(Application application, Context context) {
        // Debug stays off, and both the Application and its application context are stored, so
        // library code can use either.
        AppContext.setDebug(false);
        AppContext.setApplication(application);
        AppContext.setContext(context);
    }

    private static void initAppConfig(Context context) {
        Resources resources = context.getResources();
        // getString throws Resources.NotFoundException if any of these three ids has no value.
        AppBuildInfo.setAppTypeId(resources.getString(R.string.apptypeid));
        AppBuildInfo.setVer(resources.getString(R.string.ver));
        AppBuildInfo.setAppVer(resources.getString(R.string.app_ver));
    }
}
