/*
 * Holds one static Context, preferring the application context of whatever is passed in; a()
 * returns null until a(Context) has been called.
 */
package com.tordavex.sdk.a;

import android.content.Context;

/**
 * 保存 SDK 使用的应用 Context
 */
public class f {
    private static Context context;

    public static void a(Context ctx) {
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }

    public static Context a() {
        return context;
    }
}
