/*
 * Supplies the captcha-fetch and SMS-send endpoints, each passed through ServerUrl.url before
 * being returned.
 */
package com.cyralin.tujivideo.utils;

import com.pelraria.business.http.ServerUrl;

public class GeetestUtils {
    private static final String TAG = "GeetestUtils";

    public static String getCaptchaURL() {
        return ServerUrl.url("https://api.app-host.example/auth/getCaptcha");
    }

    public static String getValidateURL() {
        return ServerUrl.url("https://api.app-host.example/sms/send");
    }
}
