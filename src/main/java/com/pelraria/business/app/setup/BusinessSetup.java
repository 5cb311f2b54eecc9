package com.pelraria.business.app.setup;

import android.app.Application;
import android.content.Context;

import com.pelraria.business.app.base.AppLifecycle;

/**
 * Start-up of the business library, once per process after AppContext is set: registers the
 * activity tracking behind AppLifecycle/ActivityStack and records which servers to use.
 */
public class BusinessSetup {

    private static boolean sInitialized;
    private static boolean sTestServer;

    /**
     * @param testServer true to talk to the test servers (SdkInitializer passes false)
     */
    public static synchronized void init(Context context, boolean testServer) {
        sTestServer = testServer;
        if (sInitialized) {
            return;
        }
        Context app = context.getApplicationContext();
        if (app instanceof Application) {
            ((Application) app).registerActivityLifecycleCallbacks(new AppLifecycle());
            sInitialized = true;
        }
    }

    public static boolean isTestServer() {
        return sTestServer;
    }
}
