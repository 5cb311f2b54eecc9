// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x) entry point: TTAdSdk.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static final AdManagerImpl MANAGER = new AdManagerImpl();

    public static TTAdManager init(Context context, TTAdConfig config) {
        MANAGER.init(context, config);
        return MANAGER;
    }

    /** One manager for the process, whether or not init has run (as in the SDK). */
    public static TTAdManager getAdManager() {
        return MANAGER;
    }
}
