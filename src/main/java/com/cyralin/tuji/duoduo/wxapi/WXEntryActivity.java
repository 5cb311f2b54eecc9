package com.cyralin.tuji.duoduo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.LoginData;
import com.cyralin.tujivideo.bean.UserInfo;
import com.cyralin.tujivideo.event.H5RefreshEvent;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 微信授权回调页：拿到授权码后登录，或在绑定微信时（ApplicationDelegate.sdkEnabled）绑定到当前用户
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ApplicationDelegate.wxApi == null || !ApplicationDelegate.wxApi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (ApplicationDelegate.wxApi == null || !ApplicationDelegate.wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean bind = ApplicationDelegate.sdkEnabled;
        ApplicationDelegate.sdkEnabled = false;
        if (resp instanceof SendAuth.Resp && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            String code = ((SendAuth.Resp) resp).code;
            if (bind) {
                bindWeChat(code);
            } else {
                loginByWeChat(code);
            }
        }
        finish();
    }

    private static void loginByWeChat(String code) {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .loginByWeChat(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<LoginData>>() {
                    @Override
                    public void onSuccess(GeneralResponse<LoginData> response) {
                        UserManager.login(response.data);
                        EventBus.getDefault().post(new LoginSuccessEvent(true));
                    }
                });
    }

    private static void bindWeChat(String code) {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .bindWeChat(code)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<UserInfo>>() {
                    @Override
                    public void onSuccess(GeneralResponse<UserInfo> response) {
                        if (response.data != null) {
                            UserManager.saveUserInfo(response.data);
                            EventBus.getDefault().post(response.data);
                        }
                        EventBus.getDefault().post(new H5RefreshEvent());
                    }
                });
    }
}
