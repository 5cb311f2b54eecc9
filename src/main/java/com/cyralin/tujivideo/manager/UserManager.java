/*
 * Reads credentials from SharedPreferences on every call, while the user info is parsed once and
 * cached in a static field. login writes the credentials and then the info; saveUserInfo updates
 * the cache, the stored JSON and the snapshot fields in that order; logout wipes all three.
 * isLogin depends only on the token, and needLogin adds the tourist check.
 */
package com.cyralin.tujivideo.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.bean.LoginData;
import com.cyralin.tujivideo.bean.UserInfo;
import com.google.gson.Gson;
import com.pelraria.business.app.info.ExtendedDeviceInfo;
import com.pelraria.business.common.storage.prefs.PreferenceStore;

/**
 * 当前登录用户：登录凭证（uid / token / sid）和用户信息，保存在 SharedPreferences 里。
 * uid 同时写入 PreferenceStore（ExtendedDeviceInfo.KEY_UID），业务库和广告层从那里读。
 * getInstance() 的公开字段是当前用户信息的快照，供界面直接读取。
 */
public class UserManager {
    private static final String PREFS = "user_manager";
    private static final String KEY_UID = "uid";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SID = "sid";
    private static final String KEY_USER = "user_info";

    private static UserManager instance;
    /**
     * Cache behind getUserInfo; it is null only until the first read and is reset to an empty
     * object on logout.
     */
    private static UserInfo userInfo;

    /**
     * Snapshot fields copied by fill whenever the info is saved or cleared; assigning them
     * directly changes no stored data.
     */
    public boolean wechat;
    public String nickname;
    public String code;
    public String mobile;
    public String portrait;

    public static synchronized UserManager getInstance() {
        // Created lazily under the class lock; the first call copies the stored info into the
        // snapshot.
        if (instance == null) {
            instance = new UserManager();
            instance.fill(getUserInfo());
        }
        return instance;
    }

    private static SharedPreferences prefs() {
        return ApplicationDelegate.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static boolean isLogin() {
        // Any non-empty token counts as logged in, a tourist's included.
        return !TextUtils.isEmpty(getToken());
    }

    public static boolean isLoggedIn() {
        return isLogin();
    }

    /**
     * 游客（visitor == 1）
     */
    public static boolean isTourist() {
        // Reads the cached info, so after logout it checks the empty UserInfo set there.
        return getUserInfo().getVisitor() == 1;
    }

    /**
     * 未登录或是游客时需要先登录
     */
    public static boolean needLogin() {
        // Example: with no token the result is true without reading user info; a token with
        // visitor 1 also gives true.
        return !isLogin() || isTourist();
    }

    public static String getUserId() {
        // Returns an empty string, not null, when no uid is stored.
        return prefs().getString(KEY_UID, "");
    }

    public static String getUid() {
        return getUserId();
    }

    public static String getToken() {
        return prefs().getString(KEY_TOKEN, "");
    }

    public static String getSid() {
        return prefs().getString(KEY_SID, "");
    }

    /**
     * 未登录时返回一个空的 UserInfo，不返回 null
     */
    public static synchronized UserInfo getUserInfo() {
        if (userInfo == null) {
            // The stored JSON is parsed only on the first call; later changes arrive through
            // saveUserInfo or logout, never by re-reading it.
            String json = prefs().getString(KEY_USER, null);
            if (!TextUtils.isEmpty(json)) {
                userInfo = new Gson().fromJson(json, UserInfo.class);
            }
            // Also covers JSON that Gson parses to null, so callers always get an object.
            if (userInfo == null) {
                userInfo = new UserInfo();
            }
        }
        return userInfo;
    }

    public static UserInfo getUser() {
        return getUserInfo();
    }

    /**
     * 登录成功：保存凭证和用户信息
     */
    public static void login(LoginData loginData) {
        // apply writes to disk in the background, but the in-memory values change at once, so
        // isLogin is already true when this returns.
        prefs().edit()
                .putString(KEY_UID, String.valueOf(loginData.uid))
                .putString(KEY_TOKEN, loginData.token)
                .putString(KEY_SID, loginData.sid)
                .apply();
        // Mirrors the uid where the other layers read it; logout removes it again.
        PreferenceStore.putString(ExtendedDeviceInfo.KEY_UID, String.valueOf(loginData.uid));
        // Without user info only the credentials change, and the cached info stays as it was.
        if (loginData.userInfo != null) {
            saveUserInfo(loginData.userInfo);
        }
    }

    public static synchronized void saveUserInfo(UserInfo info) {
        // A null info is ignored, leaving the cache, preferences and snapshot untouched.
        if (info == null) {
            return;
        }
        userInfo = info;
        prefs().edit().putString(KEY_USER, new Gson().toJson(info)).apply();
        // Runs under the same class lock; getInstance is re-entered and, if it creates the
        // instance, fills it from the cache just set.
        getInstance().fill(info);
    }

    public static synchronized void logout() {
        // clear drops every key in this preferences file, so credentials and the stored info go
        // together.
        prefs().edit().clear().apply();
        PreferenceStore.remove(ExtendedDeviceInfo.KEY_UID);
        // Replacing the cache with an empty object keeps getUserInfo from returning the old user.
        userInfo = new UserInfo();
        getInstance().fill(userInfo);
    }

    private void fill(UserInfo info) {
        wechat = info.wechat;
        nickname = info.nickname;
        code = info.code;
        mobile = info.mobile;
        portrait = info.portrait;
    }
}
