/*
 * Initializes the TTAdSdk on first use with a fixed configuration and hands out its ad manager.
 */
package android.support.shadow.manager;

import android.content.Context;
import android.support.shadow.CashLogicBridge;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class TTAdManagerHolder {
    private static boolean sInit;

    public static TTAdManager getInstance(Context context) {
        // The check is repeated under the class lock so only one thread runs init; if init throws,
        // sInit stays false and the next call tries again.
        if (!sInit) {
            synchronized (TTAdManagerHolder.class) {
                if (!sInit) {
                    try {
                        TTAdSdk.init(context, buildConfig(context));
                        sInit = true;
                    } catch (Exception e) {
                        sInit = false;
                    }
                }
            }
        }
        // Reached even when init threw, so no error reaches the caller.
        return TTAdSdk.getAdManager();
    }

    private static TTAdConfig buildConfig(Context context) {
        return new TTAdConfig.Builder().appId("YOUR_TT_APP_ID")
                .useTextureView(true).appName(CashLogicBridge.getAppName())
                .titleBarTheme(0).allowShowNotify(true)
                .directDownloadNetworkType(4, 5, 3).supportMultiProcess(false)
                .allowShowPageWhenScreenLock(true).build();
    }
}
