// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x) TTAdManager interface.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public interface TTAdManager {
    TTAdManager setAppId(String appId);

    TTAdManager setName(String name);

    TTAdNative createAdNative(Context context);
}
