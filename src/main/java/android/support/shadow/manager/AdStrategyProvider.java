/*
 * Supplies the ad strategy for a placement by rebuilding it from the stored JSON config whenever
 * the stored update time changes. When the config yields nothing, it falls back to a subclass
 * default. Parsed plans and their weights go into two parallel lists, which StrategyManager later
 * requires to be equal in length.
 */
package android.support.shadow.manager;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.utils.AdUtil;

import com.pelraria.lib.common.utils.StringUtils2;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class AdStrategyProvider {
    private long mLastRefreshAdStrategyTime;
    private AdStrategy mAdStrategy;

    public AdStrategy getAdStrategy(String adPosition) {
        long updateTime = CashLogicBridge.getSpLong("adv_polling_update_time", 0);
        // A stored time of 0, the value when none is saved, forces a reload on every call. The
        // cached strategy is not keyed by adPosition, so each instance serves one placement;
        // NativeAdManager creates one provider per manager.
        if (updateTime != mLastRefreshAdStrategyTime || mLastRefreshAdStrategyTime == 0) {
            mLastRefreshAdStrategyTime = updateTime;
            mAdStrategy = getAdStrategyOfServer(adPosition);
        }
        // A null from the server path, such as after a parse failure or a missing key, is replaced
        // by the default, which stays cached until the update time changes.
        if (mAdStrategy == null) {
            mAdStrategy = getDefaultAdStrategy(adPosition);
        }
        return mAdStrategy;
    }

    private AdStrategy getAdStrategyOfServer(String adPosition) {
        AdStrategy adStrategy;
        // Any exception, such as a config with no plan array where plans.length() is called on
        // null, ends in the catch and yields null.
        try {
            String adsStrategy = CashLogicBridge.getSpString("key_ads_config", null);
            JSONObject adsStrategyData = new JSONObject(adsStrategy);
            String keyJson = getKeyJson(adsStrategyData, adPosition);
            if (StringUtils2.isEmpty(keyJson)) {
                return null;
            }

            JSONObject item = new JSONObject(keyJson);
            adStrategy = new AdStrategy(adPosition);
            adStrategy.onoff = item.optBoolean("onoff");
            adStrategy.interval = StringUtils2.parseInt(item.optString("interval"), 1200);
            adStrategy.intervalnumber = item.optString("intervalnumber");

            JSONArray plans = item.optJSONArray("plan");
            int size = plans.length();
            JSONObject plan;
            AdPosition planItem;
            for (int i = 0; i < size; i++) {
                plan = plans.getJSONObject(i);
                planItem = new AdPosition();
                planItem.channel = AdUtil.parseAdCode(plan.optString("adtype")); // 更改adtype为channel
                planItem.adCount = StringUtils2.parseInteger(plan.optString("numbers"));
                planItem.appId = plan.optString("appid");
                planItem.positionId = plan.optString("advid");

                // 需要转译一下，后台用的"JSSDK"，但客户端用的"JS_SDK"
                String mode = plan.optString("child_adtype");
                if ("JSSDK".equals(mode)) {
                    mode = "JS_SDK";
                }
                planItem.mode = mode;
                planItem.shieldCode = plan.optString("shield_code");
                planItem.picType = StringUtils2.parseInteger(plan.optString("adv_kind"));

                adStrategy.adPositions.add(planItem);
                // Each weight is added right after its plan so the two lists stay index-aligned.
                Integer ratio = StringUtils2.parseInteger(plan.optString("weights"));  // 更改weights为ratio
                adStrategy.ratios.add(ratio);
            }
        } catch (Exception e) {
            adStrategy = null;
            e.printStackTrace();
        }
        return adStrategy;
    }

    private String getKeyJson(JSONObject adsStrategyData, String id) {
        String keyJson = null;
        if (adsStrategyData != null) {
            if ("open_cold".equals(id)) {
                id = "open";
            } else if ("open_warm".equals(id)) {
                id = "open1";
            }
            // optString returns an empty string for a missing key, so the caller's isEmpty check
            // returns null. Example: open_warm reads the key zbb_open1.
            keyJson = adsStrategyData.optString("zbb_" + id);
        }
        return keyJson;
    }

    /**
     * Used whenever the stored config gives no strategy for the placement.
     */
    public abstract AdStrategy getDefaultAdStrategy(String adPosition);
}
