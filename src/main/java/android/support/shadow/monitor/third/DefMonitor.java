/*
 * Routes shows and clicks to SdkRecorder like the TTNativeAd monitor, but with no entity type
 * check, so any non-null NewsEntity is reported. Code 2 is show and 1 is click.
 */
package android.support.shadow.monitor.third;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.report.SdkRecorder;

public class DefMonitor {

    public static void onEvent(int adEventAction, NewsEntity adInfo) {
        if (adInfo != null) {
            if (2 == adEventAction) {
                onShow(adEventAction, adInfo);
            } else if (1 == adEventAction) {
                onClick(adEventAction, adInfo);
            }
        }
    }

    private static void onShow(int adEventAction, NewsEntity adInfo) {

        if (adInfo == null) {
            return;
        }

        // This is the same show flag that DspModel sets, so an entity already marked shown there
        // is not reported again here.
        if (!adInfo.getLocalIsAdShowReported()) {
            adInfo.setLocalIsAdShowReported(true);
            SdkRecorder.report(adEventAction, adInfo);
        }
    }

    private static void onClick(int adEventAction, NewsEntity adInfo) {

        if (adInfo == null) {
            return;
        }

        // Clicks are reported on every call, with no once-only flag.
        SdkRecorder.report(adEventAction, adInfo);
    }
}
