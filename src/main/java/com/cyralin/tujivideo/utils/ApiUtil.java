/*
 * Works on the parsed URI and adds each parameter through appendIfAbsent. The three login keys are
 * added only while a user is logged in, and version only when a context is given.
 */
package com.cyralin.tujivideo.utils;

import android.content.Context;
import android.net.Uri;

import com.cyralin.tujivideo.manager.UserManager;

/**
 * H5 页面地址加上公共参数（登录信息、版本、来源）
 */
public class ApiUtil {

    /**
     * 已经带有的参数不重复添加，所以对同一个地址多次调用结果不变
     */
    public static String parseUrlWithParams(String url, String from, Context context) {
        // Null or blank input is returned unchanged.
        if (StringUtils.isBlank(url)) return url;
        Uri uri = Uri.parse(url);
        Uri.Builder builder = uri.buildUpon();
        if (UserManager.isLogin()) {
            appendIfAbsent(uri, builder, "token", UserManager.getToken());
            appendIfAbsent(uri, builder, "uid", String.valueOf(UserManager.getUid()));
            appendIfAbsent(uri, builder, "sid", UserManager.getSid());
        }
        if (context != null) {
            appendIfAbsent(uri, builder, "version", AppUtils.getVersionName(context));
        }
        appendIfAbsent(uri, builder, "platform", "android");
        appendIfAbsent(uri, builder, "from", from);
        return builder.build().toString();
    }

    private static void appendIfAbsent(Uri uri, Uri.Builder builder, String key, String value) {
        // Checks the original uri, not the builder. Null values are skipped, opaque URIs get
        // nothing, and an existing key wins; for example, page?from=a called with from b stays
        // from=a.
        if (value == null || uri.isOpaque() || uri.getQueryParameter(key) != null) return;
        builder.appendQueryParameter(key, value);
    }
}
