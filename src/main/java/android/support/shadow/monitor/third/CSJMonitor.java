/*
 * Reports show and click events to SdkRecorder for ads whose attached third-party entity is a
 * TTNativeAd. onEvent picks the path by action code: 2 means show and 1 means click, the same
 * codes SdkRecorder.report switches on. Other codes and a null ad do nothing.
 */
package android.support.shadow.monitor.third;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.report.SdkRecorder;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTNativeAd;

public class CSJMonitor {

    private CSJMonitor() {
    }

    public static void onEvent(int adEventAction, View adContainer, NewsEntity adInfo) {
        if (adInfo != null) {
            if (2 == adEventAction) {
                onShow(adEventAction, adContainer, adInfo);
            } else if (1 == adEventAction) {
                onClick(adEventAction, adContainer, adInfo);
            }
        }
    }

    private static void onShow(int adEventAction, View adContainer, NewsEntity adInfo) {

        Object thridEntity = adInfo.getLocalThirdPartyAdEntity();

        if (thridEntity == null || !(thridEntity instanceof TTNativeAd)) {
            return;
        }

        // The flag makes the show report happen once per NewsEntity. It is set before reporting,
        // so later shows of the same entity are dropped.
        if (!adInfo.getLocalIsAdShowReported()) {
            adInfo.setLocalIsAdShowReported(true);
            SdkRecorder.report(adEventAction, adInfo);
        }
    }

    private static void onClick(int adEventAction, View adContainer, NewsEntity adInfo) {

        Object thridEntity = adInfo.getLocalThirdPartyAdEntity();

        // The click count rises on every click, even when the entity is not a TTNativeAd and
        // nothing is reported.
        adInfo.increaseClickCount();

        if (thridEntity == null || !(thridEntity instanceof TTNativeAd)) {
            return;
        }

        SdkRecorder.report(adEventAction, adInfo);
    }
}
