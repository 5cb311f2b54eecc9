package com.pelraria.business;

import com.pelraria.business.http.ServerUrl;

/**
 * Endpoints of the business library's own server.
 */
public class ApiUrls {

    public static final String HOST = ServerUrl.url("https://app.example");

    /** Server-side location by IP (LocationManager). */
    public static String posUrl = HOST + "/position/getpos";

    /** Action log of pages and entries (ActLogUploader). */
    public static String actLogUrl = HOST + "/log/actlog";

    /** Device activity report (DeviceInfoReporter). */
    public static String deviceReportUrl = HOST + "/log/deviceinfo";

    /** First start after install (InstallLogReporter). */
    public static String installUrl = HOST + "/log/install";

    /** How the app was opened (OpenWayReporter). */
    public static String openWayUrl = HOST + "/log/openway";
}
