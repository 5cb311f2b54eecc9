package com.cyralin.tujivideo.utils;

public class GeetestUtils {
    private static final String TAG = "GeetestUtils";

    /**
     * Captcha and SMS endpoints, returned as fixed absolute URLs.
     */
    public static String getCaptchaURL() {
        return "https://api.app-host.example/auth/getCaptcha";
    }

    public static String getValidateURL() {
        return "https://api.app-host.example/sms/send";
    }
}
