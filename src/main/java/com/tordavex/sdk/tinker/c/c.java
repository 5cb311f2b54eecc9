/*
 * Patch reporter that passes the context to Tinker's DefaultPatchReporter and overrides nothing.
 */
package com.tordavex.sdk.tinker.c;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;

/**
 * 合成补丁的上报（沿用 Tinker 的默认实现）
 */
public class c extends DefaultPatchReporter {
    public c(Context context) {
        super(context);
    }
}
