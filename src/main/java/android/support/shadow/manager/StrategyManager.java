/*
 * Narrows a strategy to the plans this client can serve. It keeps SDK plans from the supported
 * channels, with the gdtsdk one only when its helper reports it available, and server API plans
 * for the union and DSP channels. Kept plans keep their weights in the same order.
 */
package android.support.shadow.manager;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;

import com.android.ots.flavor.gdt.GdtAdHelper;

import java.util.List;

public class StrategyManager {
    private static final boolean isMIUI = CashLogicBridge.isMiui();

    public static AdStrategy filterUsefulStrategy(AdStrategy originStrategy, String adPosition,
                                                  boolean filterJSSDK, boolean filterBaiduJsV1) {
        AdStrategy finalStrategy = null;

        // The position and weight lists must be equal in length, since weights are read by plan
        // index; otherwise, or on null input, the result is null.
        if (originStrategy != null && originStrategy.adPositions != null && originStrategy.ratios != null
                && originStrategy.adPositions.size() == originStrategy.ratios.size()) {
            finalStrategy = new AdStrategy(adPosition);

            List<AdPosition> adPositions = originStrategy.adPositions;
            List<Integer> ratios = originStrategy.ratios;

            AdPosition adPosition_;
            Integer ratio;
            boolean isValid;
            int size_ = adPositions.size();
            for (int i = 0; i < size_; i++) {
                adPosition_ = adPositions.get(i);

                isValid = isValidAdPosition(adPosition_, adPosition, filterJSSDK, filterBaiduJsV1);
                if (isValid) {
                    finalStrategy.adPositions.add(adPosition_);
                    ratio = ratios.get(i);
                    finalStrategy.ratios.add(ratio);
                }
            }

            // Besides the kept plans and weights, only the on/off switch is carried over.
            finalStrategy.onoff = originStrategy.onoff;
        }

        return finalStrategy;
    }

    /**
     * 判断该广告计划是否可展示
     */
    private static boolean isValidAdPosition(AdPosition plan, String adPosition,
                                             boolean filterJSSDK, boolean filterBaiduJsV1) {
        boolean isValid = false;

        String admode = plan.mode;
        String adver = plan.channel;

        // Any mode other than SDK or SERVER_API, such as the JS ones, is dropped. Example:
        // SERVER_API with channel dsp2 is kept, while SDK with dsp is not.
        if ("SDK".equals(admode)) {
            if ("jinrisdk".equals(adver)) {
                isValid = true;
            } else if ("jinriverticalvideo".equals(adver)) {
                isValid = true;
            } else if ("gdtsdk".equals(adver)) {
                boolean isAvailable = GdtAdHelper.isAvailable();
                if (isAvailable) {
                    isValid = true;
                }
            }
        } else if ("SERVER_API".equals(admode)
                && ("union".equals(adver) || "dsp".equals(adver) || "dsp2".equals(adver))) {
            isValid = true;
        }

        return isValid;
    }
}
