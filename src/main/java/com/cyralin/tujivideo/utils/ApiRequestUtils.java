/*
 * Logs in as a guest with device identifiers off the main thread, then stores the account and
 * announces the login.
 */
package com.cyralin.tujivideo.utils;

import android.content.Context;

import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.LoginData;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.rest.ApiCallback;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 不属于某个页面的接口请求
 */
public class ApiRequestUtils {

    /**
     * 游客登录：用设备标识换一个游客账号，保存后按登录成功通知各页面
     */
    public static void visitorLogin() {
        Context context = ApplicationDelegate.getContext();
        // The request runs on the io scheduler and the callback on the main thread; ApiCallback
        // passes only code 0 replies to onSuccess and shows the server message otherwise.
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .visitorLogin(AppUtils.getIMEI(context), AppUtils.getAndroidId(context))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<LoginData>>() {
                    @Override
                    public void onSuccess(GeneralResponse<LoginData> response) {
                        if (response == null || response.data == null) return;
                        // The account is stored before the event is posted, so subscribers already
                        // see the user as logged in.
                        UserManager.login(response.data);
                        EventBus.getDefault().post(new LoginSuccessEvent(true));
                    }
                });
    }
}
