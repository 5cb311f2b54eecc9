/*
 * Reads the channel from the package's manifest meta-data once and caches it in a static field;
 * later calls return the cache whatever context they pass.
 */
package com.pelraria.business.app.info;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel, from the manifest meta-data "UMENG_CHANNEL" ("" when absent).
 */
public class ChannelInfo {

    /**
     * null means the manifest has not been read yet.
     */
    private static String sChannel;

    public static String getChannel(Context context) {
        if (sChannel != null) {
            return sChannel;
        }
        String channel = "";
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object value = info.metaData.get("UMENG_CHANNEL");
                if (value != null) {
                    // String.valueOf also turns non-string meta-data, such as a number, into text.
                    channel = String.valueOf(value);
                }
            }
        } catch (Exception ignore) {
        }
        // Failures leave channel as "", and that value is cached as well.
        sChannel = channel;
        return channel;
    }
}
