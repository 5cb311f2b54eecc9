package com.pelraria.business.log.upload;

import com.pelraria.business.ApiUrls;
import com.pelraria.business.http.HttpRequester;

import java.util.HashMap;
import java.util.Map;

/**
 * Uploads one user action (a page shown, an entry clicked ...) to the action log. Fire and
 * forget: failures are dropped.
 */
public class ActLogUploader {

    /**
     * @param actId    event id, e.g. "6000005"
     * @param actType  "page" or "entry"
     * @param subId    sub-position id ("" when none)
     * @param target   target id or url ("" when none)
     * @param extra    extra value, e.g. a switch state "0"/"1"
     * @param action   "show", "click" or "close"
     */
    public static void report(String actId, String actType, String subId, String target,
                              String extra, String action) {
        Map<String, String> params = new HashMap<>();
        params.put("actid", actId);
        params.put("acttype", actType);
        params.put("subid", subId);
        params.put("target", target);
        params.put("extra", extra);
        params.put("action", action);
        params.put("ts", String.valueOf(System.currentTimeMillis()));
        HttpRequester.post(ApiUrls.actLogUrl, params, null);
    }
}
