package com.cyralin.tujivideo.mvp.viewmodel;

import android.arch.lifecycle.ViewModel;

/**
 * 登录选择页的 ViewModel；登录结果通过 LoginSuccessEvent 通知
 */
public class LoginViewModel extends ViewModel {
}
