/*
 * Supplies an HTTP user-agent string from three sources in turn: the static field, then the
 * PreferenceStore key "user_agent", and only then a fresh build from WebView settings or the
 * http.agent system property. Only non-empty results are persisted. refreshUserAgent rebuilds and
 * rewrites the stored value but leaves the in-memory field alone, so a running process keeps
 * returning the value it already holds.
 */
package com.pelraria.business.app.info;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;

import com.pelraria.business.AppContext;
import com.pelraria.business.common.storage.prefs.PreferenceStore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class UserAgent {

    /**
     * In-process cache; empty means the value is not yet resolved.
     */
    private static String userAgent = "";
    

    public static String getUserAgent() {
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        userAgent = PreferenceStore.getString("user_agent", "");
        if (!TextUtils.isEmpty(userAgent)) {
            return userAgent;
        }
        userAgent = buildUserAgent(AppContext.getContext());
        // http.agent may be null; in that case nothing is stored and the next call tries to build
        // again.
        if (!TextUtils.isEmpty(userAgent)) {
            PreferenceStore.putString("user_agent", userAgent);
        }
        return userAgent;
    }

    /**
     * 取 WebView 的默认 UA，取不到时退回系统属性 http.agent
     */
    private static String buildUserAgent(Context c) {
        // Without a context neither WebView source can be queried, so the caller gets "" and does
        // not persist it.
        if (c == null) {
            return "";
        }
        String ua = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            try {
                ua = WebSettings.getDefaultUserAgent(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // 低版本通过反射 WebSettingsClassic 获取
            try {
                Class webSettingClass = Class.forName("android.webkit.WebSettingsClassic");
                Class webViewClass = Class.forName("android.webkit.WebViewClassic");
                Constructor constructor = webSettingClass.getDeclaredConstructor(Context.class, webViewClass);
                constructor.setAccessible(true);
                // Passes a null WebViewClassic, so the settings object is built without a view
                // only to read its default string.
                Object webSetting =  constructor.newInstance(c, null);
                Method method = webSettingClass.getMethod("getUserAgentString");
                Object invoke = method.invoke(webSetting);
                ua = (String) invoke;
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        // Reached both when the WebView call threw and when it returned empty.
        if (TextUtils.isEmpty(ua)) {
            return System.getProperty("http.agent");
        }
        return ua;
    }


    public static void refreshUserAgent() {
        Context c = AppContext.getContext();
        String ua = buildUserAgent(c);
        if (!TextUtils.isEmpty(ua)) {
            PreferenceStore.putString("user_agent", ua);
        }
    }
}
