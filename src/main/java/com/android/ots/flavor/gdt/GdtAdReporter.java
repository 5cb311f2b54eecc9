/*
 * Routes native-ad events to SdkRecorder. Type 2 is an exposure, and it is reported only once per
 * NewsEntity using a flag stored on that entity. Type 1 is a click, and it is reported every time.
 * A null view, a null entity or any other type produces no report.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.report.SdkRecorder;
import android.view.View;

public class GdtAdReporter {
    public static void report(int type, View itemView, NewsEntity item) {
        if (item == null || itemView == null) {
            return;
        }
        if (2 == type) {
            //曝光上报
            reportShowOnce(type, itemView, item);
        } else if (1 == type) {
            //点击上报
            reportEvent(type, itemView, item);
        }
    }

    // 每个条目只上报一次曝光
    private static void reportShowOnce(int type, View itemView, NewsEntity item) {
        // The flag is set before recording. Later exposures of the same entity, for example after
        // the list re-binds it, are then skipped.
        if (!item.getLocalIsAdShowReported()) {
            item.setLocalIsAdShowReported(true);
            SdkRecorder.report(type, item);
        }
    }

    private static void reportEvent(int type, View itemView, NewsEntity item) {
        if (item != null) {
            SdkRecorder.report(type, item);
        }
    }
}
