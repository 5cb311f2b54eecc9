/*
 * Sends verification codes and submits login or phone binding for PhoneLoginActivity, reading the
 * number, code and captcha token from the page and reporting back through its view model LiveData.
 * Code requests share sendCode, which toggles the send-code state; login and binding share
 * SubmitCallback for failures, and on success each saves to UserManager before posting its event
 * and closing the page. Every result is observed on the main thread, where the setValue calls run.
 */
package com.cyralin.tujivideo.mvp.presenter;

import com.cyralin.tujivideo.activity.PhoneLoginActivity;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.LoginData;
import com.cyralin.tujivideo.bean.UserInfo;
import com.cyralin.tujivideo.event.BindPhoneEvent;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.rest.ApiService;
import com.qmtv.lib.util.ToastUtils2;

import org.greenrobot.eventbus.EventBus;

import javax.inject.Inject;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 手机号登录（和绑定手机号）：发送验证码、验证码登录或绑定。结果写入页面的 PhoneLoginModel。
 */
public class PhoneLoginPresenter {
    private final PhoneLoginActivity view;
    private final ApiService apiService;

    @Inject
    public PhoneLoginPresenter(PhoneLoginActivity view, ApiService apiService) {
        this.view = view;
        this.apiService = apiService;
    }

    /**
     * 发送登录验证码（服务端开启了验证码登录时）
     */
    public void requestLoginCode() {
        // The number is trimmed before sending; the two code requests differ only in the endpoint.
        sendCode(apiService.sendLoginCode(view.getUsername().trim()));
    }

    /**
     * 发送短信验证码
     */
    public void requestSmsCode() {
        sendCode(apiService.sendSmsCode(view.getUsername().trim()));
    }

    /**
     * Send-code state becomes true after success and false after a server error or a failed call,
     * so the page can start or reset its countdown button.
     */
    private void sendCode(Observable<GeneralResponse<Object>> request) {
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<Object>>() {
                    @Override
                    protected boolean isDother(GeneralResponse<Object> response) {
                        // The base handling runs first, then the server code goes to the page
                        // before the state is reset.
                        super.isDother(response);
                        view.viewModel.getErrorCode().setValue(response.code);
                        view.viewModel.getSendCodeState().setValue(false);
                        return false;
                    }

                    @Override
                    public void onSuccess(GeneralResponse<Object> response) {
                        view.viewModel.getSendCodeState().setValue(true);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // ApiCallback's own error handling runs before the toast.
                        super.onError(e);
                        ToastUtils2.show("验证码发送失败，请稍后重试");
                        view.viewModel.getSendCodeState().setValue(false);
                    }
                });
    }

    public void login() {
        // The number and code are trimmed; the captcha token is sent exactly as the page returns
        // it.
        apiService.loginByMobile(view.getUsername().trim(), view.getPassword().trim(), view.getCaptchaToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmitCallback<LoginData>("登录失败，请稍后重试") {
                    @Override
                    public void onSuccess(GeneralResponse<LoginData> response) {
                        // Credentials are stored before LoginSuccessEvent is posted, so
                        // subscribers such as FinanceFragment read the new token when they react.
                        UserManager.login(response.data);
                        view.viewModel.getLoginState().setValue(true);
                        EventBus.getDefault().post(new LoginSuccessEvent(true));
                        // The page closes only on success; failures leave it open for another try.
                        view.finish();
                    }
                });
    }

    /**
     * 已登录用户绑定手机号：成功后保存新的用户信息，通知网页（BindPhoneEvent）并关闭页面
     */
    public void bindPhone() {
        // Held in a local so the event reports the same trimmed number that was submitted.
        String mobile = view.getUsername().trim();
        apiService.bindPhone(mobile, view.getPassword().trim(), view.getCaptchaToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmitCallback<UserInfo>("绑定失败，请稍后重试") {
                    @Override
                    public void onSuccess(GeneralResponse<UserInfo> response) {
                        // saveUserInfo ignores null, so a success without data still posts the
                        // event and closes the page.
                        UserManager.saveUserInfo(response.data);
                        EventBus.getDefault().post(new BindPhoneEvent(mobile));
                        view.finish();
                    }
                });
    }

    /**
     * 提交验证码（登录或绑定）的失败处理：服务端的错误码交给页面（-5 需要图形验证），按钮恢复可点
     */
    private abstract class SubmitCallback<T> extends ApiCallback<GeneralResponse<T>> {
        /**
         * Message toasted when the call itself fails.
         */
        private final String failure;

        SubmitCallback(String failure) {
            this.failure = failure;
        }

        @Override
        protected boolean isDother(GeneralResponse<T> response) {
            super.isDother(response);
            // Same order as sendCode: base handling, then the error code, then the state.
            view.viewModel.getErrorCode().setValue(response.code);
            view.viewModel.getLoginState().setValue(false);
            return false;
        }

        @Override
        public void onError(Throwable e) {
            // Covers failed calls for both login and binding; the state is reset as for a server
            // error.
            super.onError(e);
            ToastUtils2.show(failure);
            view.viewModel.getLoginState().setValue(false);
        }
    }
}
