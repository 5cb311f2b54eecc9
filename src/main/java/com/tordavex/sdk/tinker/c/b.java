/*
 * Patch listener that passes the context straight to Tinker's DefaultPatchListener, with no
 * overrides.
 */
package com.tordavex.sdk.tinker.c;

import android.content.Context;

import com.tencent.tinker.lib.listener.DefaultPatchListener;

/**
 * 收到补丁时的检查（沿用 Tinker 的默认实现）
 */
public class b extends DefaultPatchListener {
    public b(Context context) {
        super(context);
    }
}
