/*
 * Packs a result string, its numeric type and score, and an extra value into four string
 * parameters. It passes them to HttpRequester.postEncrypted with no callback, so the answer is not
 * handled.
 */
package com.pelraria.business.log.upload;

import com.pelraria.business.ApiUrls;
import com.pelraria.business.http.HttpRequester;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a device activity result (collected by ActiveSdk) to the server, encrypted.
 */
public class DeviceInfoReporter {

    public static void report(String data, int type, int score, String extra) {
        Map<String, String> params = new HashMap<>();
        params.put("data", data);
        params.put("type", String.valueOf(type));
        params.put("score", String.valueOf(score));
        params.put("extra", extra);
        HttpRequester.postEncrypted(ApiUrls.deviceReportUrl, params, null);
    }
}
