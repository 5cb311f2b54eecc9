/*
 * Sends a WeChat authorization request with the user-info scope and a fixed state string, and does
 * nothing if the shared API object is not set.
 */
package com.cyralin.tujivideo.utils;

import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

/**
 * 微信登录：向微信申请用户信息授权，授权结果回到微信回调页后再登录
 */
public class WXLoginUtils {
    public static final String SCOPE = "snsapi_userinfo";
    /**
     * WeChat returns the state with the authorization response, so the handler can check that it
     * matches.
     */
    public static final String STATE = "wx_login_duzun";

    public static void getPersonMessage() {
        if (ApplicationDelegate.wxApi == null) return;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = SCOPE;
        req.state = STATE;
        ApplicationDelegate.wxApi.sendReq(req);
    }
}
