/*
 * Starts WeChat login by clearing ApplicationDelegate.sdkEnabled before asking WXLoginUtils for
 * authorization, so the flag is already set when the request goes out.
 */
package com.cyralin.tujivideo.mvp.presenter;

import com.cyralin.tujivideo.activity.LoginActivity;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.utils.WXLoginUtils;

import javax.inject.Inject;

/**
 * 登录选择页：微信登录先向微信申请授权，授权码回到微信回调页（WXEntryActivity）后登录
 */
public class LoginPresenter {
    private final LoginActivity view;

    @Inject
    public LoginPresenter(LoginActivity view) {
        this.view = view;
    }

    public void loginByWeChat() {
        // 这次授权是登录，不是绑定微信
        ApplicationDelegate.sdkEnabled = false;
        WXLoginUtils.getPersonMessage();
    }
}
