package com.pelraria.business;

import android.app.Application;
import android.content.Context;

/**
 * Process-wide holder of the application, its context and the debug flag, set once at start-up
 * (SdkInitializer) and read by the whole business library.
 */
public class AppContext {

    private static Application sApplication;
    private static Context sContext;
    private static boolean sDebug;

    public static void setApplication(Application application) {
        sApplication = application;
    }

    public static Application getInstance() {
        return sApplication;
    }

    public static void setContext(Context context) {
        sContext = context;
    }

    /**
     * The context set at start-up, else the application.
     */
    public static Context getContext() {
        return sContext != null ? sContext : sApplication;
    }

    public static void setDebug(boolean debug) {
        sDebug = debug;
    }

    public static boolean isDebug() {
        return sDebug;
    }
}
