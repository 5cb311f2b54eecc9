/*
 * Single static entry that removes patches through TinkerInstaller.cleanPatch for the given
 * context.
 */
package com.tordavex.sdk.tinker.b;

import android.content.Context;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

/**
 * 清除已下载和已加载的补丁
 */
public class a {
    public static void a(Context context) {
        TinkerInstaller.cleanPatch(context);
    }
}
