package com.cyralin.tujivideo.activity;

import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyralin.tuji.duoduo.R;

/**
 * 绑定手机号（用户信息页、任务页网页打开）：手机号登录页的输入框、获取验证码、倒计时和滑块验证都照用，
 * 提交时绑定到当前用户而不是登录；成功后发 BindPhoneEvent 并关闭。
 */
@Route(path = "/bind/phone")
public class BindPhoneActivity extends PhoneLoginActivity {

    @Override
    protected void init() {
        super.init();
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.user_info_bind_phone);
        ((TextView) findViewById(R.id.btn_register_next)).setText(R.string.bind_phone_submit);
    }

    @Override
    protected void submit() {
        presenter.bindPhone();
    }
}
