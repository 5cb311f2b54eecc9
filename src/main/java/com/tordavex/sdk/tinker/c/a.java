/*
 * Load reporter that adds nothing to Tinker's DefaultLoadReporter beyond passing on the context.
 */
package com.tordavex.sdk.tinker.c;

import android.content.Context;

import com.tencent.tinker.lib.reporter.DefaultLoadReporter;

/**
 * 加载补丁的上报（沿用 Tinker 的默认实现）
 */
public class a extends DefaultLoadReporter {
    public a(Context context) {
        super(context);
    }
}
