/*
 * Starts WeChat binding from the profile page. It first raises the static sdkEnabled flag on
 * ApplicationDelegate and then calls WXLoginUtils.getPersonMessage, so the flag is already true
 * when that call runs.
 */
package com.cyralin.tujivideo.mvp.presenter;

import com.cyralin.tujivideo.activity.UserInfoActivity;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.utils.WXLoginUtils;

import javax.inject.Inject;

/**
 * 个人信息页：绑定微信先向微信申请授权，授权码回到微信回调页（WXEntryActivity）后绑定
 */
public class UserInfoPresenter {
    private final UserInfoActivity view;

    @Inject
    public UserInfoPresenter(UserInfoActivity view) {
        this.view = view;
    }

    public void bindWechat() {
        // 标记这次授权是绑定微信
        ApplicationDelegate.sdkEnabled = true;
        WXLoginUtils.getPersonMessage();
    }
}
