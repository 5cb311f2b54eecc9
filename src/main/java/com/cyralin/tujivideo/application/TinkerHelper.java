/*
 * Configures the hot-fix patch SDK. It sets patch conditions built from the channel, flavor,
 * release time and space-free phone model, along with fetch intervals, channel rules and callbacks
 * that do nothing or only log. Every process runs this configuration, but only the main process
 * fetches and polls for patch updates.
 */
package com.cyralin.tujivideo.application;

import android.content.Context;
import android.util.Log;

import com.pelraria.business.app.info.ChannelInfo;
import com.pelraria.business.app.info.DeviceInfo;
import com.pelraria.business.utils.ProcessUtils;
import com.tencent.tinker.entry.ApplicationLike;
import com.tencent.tinker.lib.service.PatchResult;
import com.tordavex.sdk.TordaVex;

import java.util.HashMap;

public class TinkerHelper {

    /**
     * Does nothing when either argument is null.
     */
    public static void setup(ApplicationLike applicationLike, Context context) {

        if (applicationLike == null || context == null) {
            return;
        }
        String channel = ChannelInfo.getChannel(context);
        // 配置热修复补丁SDK
        TordaVex.init(applicationLike).reflectPatchLibrary().setPatchCondition("APK_CHANNEL", channel)
                .setPatchCondition("FLAVOR", "zoububao")
                .setPatchCondition("RELEASE_TIME", "2020-02-26-1705")
                .setPatchCondition("PHONE_MODEL", removeSpaces(DeviceInfo.getPhoneModel())).setFetchPatchIntervalHours(3)
                .fetchDynamicConfig(new com.tordavex.sdk.server.c.a() {
                    @Override
                    public void a(HashMap<String, String> apiToken) {

                    }

                    @Override
                    public void a(Exception e) {

                    }
                }, false).setDynamicConfigIntervalHours(-1)
                .setAppChannel(channel).addIgnoreAppChannel("googleplay")
                .setPatchRollbackOnScreenOff(false).setResultCallback(new com.tordavex.sdk.tinker.d.a() {
            @Override
            public void a(PatchResult result) {
                Log.i("TinkerHelper", "onPatchResult callback here");
            }
        }).setPatchRestartEnabled(true)
        .setDynamicConfigListener(new com.tordavex.sdk.server.c.c() {
            @Override
            public void a() {
                Log.i("TinkerHelper", "onPatchRollback callback here");
            }
        });
        // Other processes get the configuration but never fetch or poll for patches.
        if (ProcessUtils.isMainProcess(context)) {
            TordaVex.getInstance().fetchPatchUpdate(true).fetchPatchUpdatePolling();
        }
    }

    /**
     * Removes only the space character; tabs inside the text stay. null stays null, and an
     * all-whitespace string becomes empty. Example: "Mi 9 SE" becomes "Mi9SE", built up one
     * character at a time.
     */
    private static String removeSpaces(String str) {
        if (str == null)
            return null;
        else if ("".equals(str.trim()))
            return "";
        else {
            String afterRemove = "";
            for (int i = 0; i < str.length(); i++) {
                if (str.charAt(i) != ' ') {
                    afterRemove += str.charAt(i);
                }
            }
            return afterRemove;
        }
    }

}
