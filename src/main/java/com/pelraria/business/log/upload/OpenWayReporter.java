/*
 * Posts the given open way, with the current time in ms as "ts", to the open-way URL through
 * HttpRequester.post. No callback is passed, so the answer is not handled.
 */
package com.pelraria.business.log.upload;

import com.pelraria.business.ApiUrls;
import com.pelraria.business.http.HttpRequester;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports how the app was opened (way "1": from the launcher).
 */
public class OpenWayReporter {

    public static void reportAppOpen(String way) {
        Map<String, String> params = new HashMap<>();
        params.put("openway", way);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        HttpRequester.post(ApiUrls.openWayUrl, params, null);
    }
}
