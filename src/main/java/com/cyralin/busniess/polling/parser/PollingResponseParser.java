/*
 * Parses a JSON response string in two steps: an adv_polling_interval value, if present, goes to
 * the listener, and an advs object goes to AdUtil.parseAdConfig. When advs is absent or not an
 * object, its key is written into resultBuilder with a trailing comma, which finishResult trims
 * before storing the text in result. Each parse clears the builder first, so result reflects only
 * the latest successful call.
 */
package com.cyralin.busniess.polling.parser;

import android.support.shadow.utils.AdUtil;

import com.cyralin.busniess.polling.listener.PollingIntervalListener;

import org.json.JSONObject;

/**
 * 轮询消息解析器
 * 用来解析消息
 */

public class PollingResponseParser {
    private static final String TAG = PollingResponseParser.class.getSimpleName();
    private String result;
    private PollingIntervalListener listener;
    private StringBuilder resultBuilder = new StringBuilder();

    public PollingResponseParser(PollingIntervalListener listener) {
        this.listener = listener;
    }

    public void parse(String result) {

        // Clearing first keeps keys recorded by an earlier parse out of this result.
        resultBuilder.setLength(0);

        JSONObject json = null;
        try {
            json = new JSONObject(result);
        } catch (Exception e) {
            e.printStackTrace();
            // Invalid JSON stops here, so neither the listener nor the ad config is touched and
            // result keeps its previous value.
            return;
        }
        try {
            if (hasKey(json, "adv_polling_interval")) {
                // optLong yields 0 when the value can't be read as a number, so the listener may
                // receive 0.
                long advPollingInterval = json.optLong("adv_polling_interval");
                listener.onPollingInterval(advPollingInterval);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        parseAdvs(json);
        finishResult();
    }


    private void parseAdvs(JSONObject json) {
        try {
            if (hasKey(json, "advs")) {
                JSONObject advs = json.optJSONObject("advs");
                if (advs != null) {
                    AdUtil.parseAdConfig(advs);
                    return;
                }
            }
            // Reached when advs is missing or not a JSON object; the builder then holds "advs,".
            appendKey("advs");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void finishResult() {
        if (resultBuilder.length() > 0) {
            // Only the last separator is removed: "advs," becomes "advs".
            if (resultBuilder.toString().endsWith(",")) {
                resultBuilder.deleteCharAt(resultBuilder.length() - 1);
            }
        }
        result = resultBuilder.toString();
    }

    private boolean hasKey(JSONObject json, String key) {
        return json == null ? false : json.has(key);
    }

    private void appendKey(String key) {
        resultBuilder.append(key).append(",");
    }
}
