/*
 * Gives the phone login page three independent LiveData holders that live as long as the
 * ViewModel. Each starts without a value, so observers receive nothing until something is set.
 */
package com.cyralin.tujivideo.mvp.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * 手机号登录页的状态：
 * loginState 登录请求的结果，sendCodeState 验证码是否已发出，errorCode 服务端返回的错误码（-5 需要图形验证）
 */
public class PhoneLoginModel extends ViewModel {
    private final MutableLiveData<Boolean> loginState = new MutableLiveData<>();
    private final MutableLiveData<Boolean> sendCodeState = new MutableLiveData<>();
    private final MutableLiveData<Integer> errorCode = new MutableLiveData<>();

    public MutableLiveData<Boolean> getLoginState() {
        return loginState;
    }

    public MutableLiveData<Boolean> getSendCodeState() {
        return sendCodeState;
    }

    public MutableLiveData<Integer> getErrorCode() {
        return errorCode;
    }
}
