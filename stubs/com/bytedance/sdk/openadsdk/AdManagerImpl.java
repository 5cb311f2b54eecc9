// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x): the SDK's TTAdManager
// implementation. Keeps the app id and name it is given and hands out ad loaders.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

class AdManagerImpl implements TTAdManager {
    Context appContext;
    TTAdConfig config;
    String appId;
    String name;

    void init(Context context, TTAdConfig config) {
        this.appContext = context.getApplicationContext();
        this.config = config;
        this.appId = config.appId;
        this.name = config.appName;
    }

    @Override
    public TTAdManager setAppId(String appId) {
        this.appId = appId;
        return this;
    }

    @Override
    public TTAdManager setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public TTAdNative createAdNative(Context context) {
        return new AdNativeImpl(context);
    }
}
