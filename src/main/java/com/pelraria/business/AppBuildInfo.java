package com.pelraria.business;

/**
 * Build identity of the app as sent to the servers: app type id, the version code ("ver") and the
 * version name ("app_ver"), set from string resources at start-up.
 */
public class AppBuildInfo {

    private static String sAppTypeId = "";
    private static String sVer = "";
    private static String sAppVer = "";

    public static void setAppTypeId(String appTypeId) {
        sAppTypeId = appTypeId;
    }

    public static String getAppTypeId() {
        return sAppTypeId;
    }

    public static void setVer(String ver) {
        sVer = ver;
    }

    public static String getVer() {
        return sVer;
    }

    public static void setAppVer(String appVer) {
        sAppVer = appVer;
    }

    public static String getAppVer() {
        return sAppVer;
    }
}
