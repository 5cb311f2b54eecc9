/*
 * Reads the bound mobile from UserManager, shows it masked, and wires three controls: get-code,
 * submit and back. Get-code sends the SMS request on the RxJava io scheduler and handles the
 * answer on the main thread. The button stays disabled while a request is pending. On success a
 * 60-second TimeCount is started with the button. If ApiCallback calls isDother or onError
 * instead, the button is enabled again. Submit only checks the typed code and returns it to the
 * caller. onDestroy cancels any running countdown.
 */
package com.cyralin.tujivideo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.UserInfo;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.TimeCount;
import com.qmtv.lib.util.ToastUtils2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 提现前验证绑定的手机号（网页 openNative "openphonecode" 打开，requestCode 5）：
 * 向绑定的手机发验证码，填好后提交，以结果 6 和 extra "code" 把验证码交回网页。
 */
@Route(path = "/withdraw/phone/code")
public class WithdrawPhoneCodeActivity extends BaseActivity {
    public static final int RESULT_CODE = 6;

    private EditText edtCode;
    private TextView tvGetCode;
    private TimeCount countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dagger injection is turned off before the base onCreate runs. This screen has no entry
        // in AndroidBindingModule.
        isNeedInject = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw_phone_code;
    }

    @Override
    protected void init() {
        UserInfo info = UserManager.getUserInfo();
        // mobile stays null when there is no user. The label shows the none text when the number
        // is empty or shorter than 11 characters. Otherwise it shows the first three characters,
        // four stars, then everything from index 7 on; for example, 13800001111 becomes
        // 138****1111.
        String mobile = info == null ? null : info.mobile;
        ((TextView) findViewById(R.id.tv_phone)).setText(TextUtils.isEmpty(mobile) || mobile.length() < 11
                ? getString(R.string.withdraw_phone_none) : mobile.substring(0, 3) + "****" + mobile.substring(7));
        edtCode = findViewById(R.id.edt_code);
        tvGetCode = findViewById(R.id.tv_get_code);
        // sendCode gets the unmasked number, null included, and handles the empty case itself.
        tvGetCode.setOnClickListener(v -> sendCode(mobile));
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        findViewById(R.id.txt_btn_back).setOnClickListener(v -> finish());
    }

    private void sendCode(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils2.show(getString(R.string.withdraw_phone_none));
            return;
        }
        // Disabled before the request so a second tap cannot start another send while one is
        // pending.
        tvGetCode.setEnabled(false);
        ApplicationComponentHelper.getApplicationComponent().getApiService().sendSmsCode(mobile)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<Object>>() {
                    @Override
                    public void onSuccess(GeneralResponse<Object> response) {
                        // A 60000 ms countdown with 1000 ms ticks, handed the get-code button. The
                        // reference is kept so onDestroy can cancel it.
                        countDownTimer = new TimeCount(60000, 1000, tvGetCode);
                        countDownTimer.start();
                        edtCode.requestFocus();
                    }

                    @Override
                    protected boolean isDother(GeneralResponse<Object> response) {
                        // Re-enables the button for a retry, then keeps ApiCallback's own handling
                        // of the response.
                        tvGetCode.setEnabled(true);
                        return super.isDother(response);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base error handling runs first, then the button is re-enabled.
                        super.onError(e);
                        tvGetCode.setEnabled(true);
                    }
                });
    }

    private void submit() {
        String code = edtCode.getText().toString().trim();
        // The trimmed input must be at least 4 characters long. No upper bound or digit check is
        // made, so "  123 " is rejected with the code hint.
        if (code.length() < 4) {
            ToastUtils2.show(getString(R.string.phone_login_hint_code));
            return;
        }
        // Only this path sets a result. Leaving through the back control finishes with the
        // platform default result.
        setResult(RESULT_CODE, new Intent().putExtra("code", code));
        finish();
    }

    @Override
    protected void onDestroy() {
        // Null when no send has ever succeeded.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
