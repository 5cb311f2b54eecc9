/*
 * A lazily created process singleton holding the application context. It counts as available only
 * while a non-empty user id is stored, and it reads the id again on each call, so login and logout
 * show up at once.
 */
package com.pelraria.business.app.info.runtime;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.app.info.ExtendedDeviceInfo;

/**
 * The running app's account state: available once a user is logged in, identified by the user id.
 */
public class AppRuntimeInfo {

    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile AppRuntimeInfo sInstance;

    private final Context mContext;

    private AppRuntimeInfo(Context context) {
        // Only the first caller's context is used, as its application context, so no activity is
        // held.
        mContext = context.getApplicationContext();
    }

    public static AppRuntimeInfo getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppRuntimeInfo.class) {
                if (sInstance == null) {
                    sInstance = new AppRuntimeInfo(context);
                }
            }
        }
        return sInstance;
    }

    public boolean isAvailable() {
        return mContext != null && !TextUtils.isEmpty(getId());
    }

    public String getId() {
        return ExtendedDeviceInfo.getUid();
    }
}
