/*
 * Screen where the user enters a phone number, asks for a code, and submits number plus code
 * through the injected presenter. Two text watchers gate the two buttons by input length, and
 * three LiveData streams on the view model drive them after requests. The send-code result starts
 * a countdown and unlocks the buttons, and an error code of -5 reveals a slide captcha that must
 * be passed before submit. Clicks go through onViewClicked, which validates the number and records
 * it in sentPhone. For visitor accounts it first checks the number's registration status before
 * requesting a code.
 */
package com.cyralin.tujivideo.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.facebook.stetho.common.LogUtil;
import com.ishumei.sdk.captcha.SmCaptchaWebView;
import com.ishumei.smantifraud.SmAntiFraud;
import com.pelraria.lib.common.utils.NetworkUtils;
import com.qmtv.lib.util.PhoneUtils;
import com.pelraria.business.log.upload.ActLogUploader;
import com.pelraria.business.utils.DensityUtils2;
import com.pelraria.lib.common.utils.ScreenUtils2;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.RegStatusBean;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.mvp.presenter.PhoneLoginPresenter;
import com.cyralin.tujivideo.mvp.viewmodel.PhoneLoginModel;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.TimeCount;
import com.cyralin.tujivideo.utils.ToastUtils;
import com.cyralin.tujivideo.widget.dialog.AlertDialogBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;

import javax.inject.Inject;

@Route(path = "/phone/login")
public class PhoneLoginActivity extends CheckPermissionsActivity {

    @BindView(R.id.edt_login_username)
    EditText edtLoginUsername;
    @BindView(R.id.edt_login_psw)
    EditText edtLoginPsw;
    @BindView(R.id.tv_phoregister_reget_code)
    TextView tvPhoregisterRegetCode;
    @BindView(R.id.btn_register_next)
    TextView btnRegisterNext;
    /**
     * Countdown shown on the resend label; replaced on each successful send and cancelled in
     * onDestroy.
     */
    private TimeCount countDownTimer;
    @Inject
    PhoneLoginPresenter presenter;
    @BindView(R.id.rl_captcha)
    RelativeLayout mRlCaptcha;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_phone_login;
    }

    /**
     * Obtained in init from ViewModelProviders, so it must not be read before init has run.
     */
    public PhoneLoginModel viewModel;

    private SmCaptchaWebView captchaWebView;
    /**
     * X position of the last ACTION_DOWN on the captcha, used to tell a sideways drag from a tap.
     */
    private int lastTouchX = 0;
    /**
     * Set from each captcha result; submitLogin refuses to submit while the captcha box is visible
     * and this is false.
     */
    private boolean captchaVerified;
    private String captchaToken;
    /**
     * Number a code was last requested for, set before any request and passed to the registration
     * check; empty until the first send, which the next-button check relies on.
     */
    private String sentPhone;

    @Override
    protected void init() {
        ActLogUploader.report("1000042", "page", "", "", "", "show");
        viewModel = ViewModelProviders.of(this).get(PhoneLoginModel.class);

        // Both buttons start disabled; the text watchers and LiveData observers below are what
        // enable them.
        tvPhoregisterRegetCode.setClickable(false);
        btnRegisterNext.setClickable(false);

        // Observers are bound to this activity's lifecycle, so their callbacks run only while it
        // is active and are removed when it is destroyed.
        viewModel.getLoginState().observe(this, new Observer() {

            // True makes the next button clickable and leaves the resend label as it is; false
            // re-enables the resend label so the user can retry.
            public void handle(@Nullable Boolean aBoolean) {

                //更新UI
                if (aBoolean) {
                    btnRegisterNext.setClickable(aBoolean);
                } else {
                    tvPhoregisterRegetCode.setClickable(true);
                }

            }

            @Override
            public void onChanged(@Nullable Object object) {
                handle((Boolean) object);
            }
        });
        viewModel.getSendCodeState().observe(this, new Observer() {

            @Override
            public void onChanged(@Nullable Object object) {
                handle((Boolean) object);
            }

            public void handle(@Nullable Boolean aBoolean) {
                // Passed to TimeCount as the total and the tick interval of the countdown drawn on
                // the resend label.
                int total_time = 60000;
                int interval_time = 1000;
                if (aBoolean) {
                    // Any running countdown is cancelled first so two timers never write to the
                    // same label.
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                    }
                    countDownTimer = new TimeCount(total_time, interval_time, tvPhoregisterRegetCode);
                    countDownTimer.start();
                    // Focus moves into the code field and the soft keyboard is toggled so the code
                    // can be typed straight away.
                    edtLoginPsw.setFocusable(true);
                    edtLoginPsw.setFocusableInTouchMode(true);
                    edtLoginPsw.requestFocus();
                    edtLoginPsw.findFocus();
                    InputMethodManager inputManager =
                            (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    tvPhoregisterRegetCode.setClickable(true);
                }
                // Runs for both outcomes, undoing the lock that onViewClicked put on the next
                // button.
                btnRegisterNext.setClickable(true);
            }
        });
        viewModel.getErrorCode().observe(this, integer -> {
            // The value is compared as text, so a null value becomes "null" and never matches. The
            // captcha view is built only once; later -5 errors just show the container again.
            if ("-5".equals(String.valueOf(integer))) {
                //展示验证码选择框
                if (captchaWebView == null) {
                    initSmCaptcha();
                }
                mRlCaptcha.setVisibility(View.VISIBLE);
            }
        });
        edtLoginUsername.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Eleven characters or more unlock the resend label; ten keep it grey and
                // unclickable. The real number format is checked only on click.
                if (editable.toString().length() >= 11) {
                    tvPhoregisterRegetCode.setBackgroundResource(R.drawable.background_bind_next_select);
                    tvPhoregisterRegetCode.setTextColor(Color.parseColor("#ffffff"));
                    tvPhoregisterRegetCode.setClickable(true);
                } else {
                    tvPhoregisterRegetCode.setBackgroundResource(R.drawable.background_bind_next);
                    tvPhoregisterRegetCode.setTextColor(Color.parseColor("#999999"));
                    tvPhoregisterRegetCode.setClickable(false);
                }
                // The next button needs both fields at once: at least 11 characters of number and
                // at least 4 of code.
                if (editable.toString().length() >= 11
                        && edtLoginPsw.getText().toString().length() >= 4) {
                    btnRegisterNext.setBackgroundResource(R.drawable.background_bind_next_select);
                    btnRegisterNext.setTextColor(Color.parseColor("#ffffff"));
                    btnRegisterNext.setClickable(true);
                } else {
                    btnRegisterNext.setBackgroundResource(R.drawable.background_bind_next);
                    btnRegisterNext.setTextColor(Color.parseColor("#999999"));
                    btnRegisterNext.setClickable(false);
                }
            }
        });
        edtLoginPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Same rule as in the number watcher, checked here as well because an edit to
                // either field can complete it.
                if (editable.toString().length() >= 4
                        && edtLoginUsername.getText().toString().length() >= 11) {
                    btnRegisterNext.setBackgroundResource(R.drawable.background_bind_next_select);
                    btnRegisterNext.setTextColor(Color.parseColor("#ffffff"));
                    btnRegisterNext.setClickable(true);
                } else {
                    btnRegisterNext.setBackgroundResource(R.drawable.background_bind_next);
                    btnRegisterNext.setTextColor(Color.parseColor("#999999"));
                    btnRegisterNext.setClickable(false);
                }
            }
        });
    }

    @Override
    protected void hasGetAllPermissions() {
    }

    /**
     * Builds the captcha web view and an offline tip of the same size, and puts both into the
     * captcha container.
     */
    private void initSmCaptcha() {
        // Width is the screen width minus 60 dp, and height keeps a 300:210 ratio, so a 900 px
        // width gives 900 / 300 * 210 = 630 px.
        int windowWidth = ScreenUtils2.getScreenWidth(this) - DensityUtils2.dp2px(60);
        int windowHeight = (int) (windowWidth / 300.0 * 210.0);
        captchaWebView = new SmCaptchaWebView(this);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(windowWidth, windowHeight);
        captchaWebView.setLayoutParams(layoutParams);
        // When a move drifts more than 10 px sideways from the down point, the parents are asked
        // not to intercept, so they don't take over a horizontal slide on the captcha. Up or
        // cancel releases this, and returning false still hands every event to the web view.
        captchaWebView.setOnTouchListener((v, event) -> {
            int x = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastTouchX = x;
                    captchaWebView.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    captchaWebView.requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (Math.abs(x - lastTouchX) > 10) {
                        captchaWebView.requestDisallowInterceptTouchEvent(true);
                    } else {
                        captchaWebView.requestDisallowInterceptTouchEvent(false);
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
        // Hidden tip laid over the same area and shown when the captcha fails to load; tapping it
        // hides it again and reloads the captcha.
        TextView tipView = new TextView(this);
        tipView.setText(getString(R.string.tx_not_network));
        tipView.setWidth(windowWidth);
        tipView.setHeight(windowHeight);
        tipView.setTextSize(15);
        tipView.setGravity(Gravity.CENTER);
        tipView.setVisibility(View.GONE);
        tipView.setBackgroundColor(getResources().getColor(R.color.login_text_bg_shumei));
        tipView.setTextColor(getResources().getColor(R.color.login_text_color_shumei));
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipView.setVisibility(View.GONE);
                //无网络状态下  点击tipView刷新验证码
                captchaWebView.reloadCaptcha();
            }
        });
        SmCaptchaWebView.ResultListener callback = new SmCaptchaWebView.ResultListener() {

            @Override
            public void onReady() {
                //加载成功把tipView隐藏
                if (tipView.getVisibility() == View.VISIBLE) {
                    tipView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(int error) {
                //加载失败将tipView显示
                tipView.setVisibility(View.VISIBLE);
            }

            // A later failed attempt clears captchaVerified but keeps any token that was saved
            // earlier.
            @Override
            public void onSuccess(CharSequence token, boolean success) {
                captchaVerified = success;
                if (success && !TextUtils.isEmpty(token)) {
                    captchaToken = token.toString();
                }
            }
        };
        // Organization comes from resources, the app id is the package name, and the device id
        // comes from the anti-fraud SDK.
        SmCaptchaWebView.SmOption captchaConfig = new SmCaptchaWebView.SmOption();
        captchaConfig.setOrganization(getString(R.string.shumei_organization));
        captchaConfig.setAppId(getPackageName());
        captchaConfig.setDeviceId(SmAntiFraud.getDeviceId());
        captchaWebView.initWithOption(captchaConfig, callback);
        // The container is cleared first so it holds only these two children, with the tip added
        // last so it lies on top of the web view.
        mRlCaptcha.removeAllViews();
        mRlCaptcha.addView(captchaWebView);
        mRlCaptcha.addView(tipView);
        LogUtil.i("initSmCaptcha: over " + mRlCaptcha.getChildCount());
    }

    @OnClick({R.id.tv_phoregister_reget_code, R.id.btn_register_next, R.id.txt_btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_btn_back:
                finish();
                break;
            // Code request: a network check, then format checks, then the request itself.
            case R.id.tv_phoregister_reget_code:
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.show(this, "网络状况不佳");
                    return;
                }
                String username = edtLoginUsername.getText().toString().trim();
                // isPhoneNumber is tested first, then isValidPhone adds a non-empty and isMobile
                // check; each failure shows its own message.
                if (!PhoneUtils.isPhoneNumber(username)) {
                    ToastUtils.show(this, "输入的手机号有误");
                } else if (!isValidPhone(username)) {
                    ToastUtils.show(this, "请输入正确的手机号");
                } else {
                    // The number is recorded and both buttons are locked before the request goes
                    // out; the sendCodeState observer unlocks them once it finishes.
                    sentPhone = username;
                    tvPhoregisterRegetCode.setClickable(false);
                    btnRegisterNext.setClickable(false);
                    // Visitor accounts first have the number's registration checked; others go
                    // straight to the code request, whose kind pwdLoginEnabled selects.
                    if (UserManager.getUser().getVisitor() == 1) {
                        checkRegStatus();
                    } else if (AppConfig.getInstance().pwdLoginEnabled) {
                        presenter.requestLoginCode();
                    } else {
                        presenter.requestSmsCode();
                    }
                }
                break;
            case R.id.btn_register_next:
                if (!NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                    ToastUtils.show(this, "网络状况不佳");
                    return;
                }
                String username2 = edtLoginUsername.getText().toString().trim();
                if (TextUtils.isEmpty(username2)) {
                    ToastUtils.show(this, "输入的手机号有误");
                } else if (!PhoneUtils.isPhoneNumber(username2)) {
                    ToastUtils.show(this, "输入的手机号有误");
                } else if (tvPhoregisterRegetCode.isClickable() && TextUtils.isEmpty(sentPhone)) {
                    ToastUtils.show(this, "请先发送验证码");
                } else if (TextUtils.isEmpty(edtLoginUsername.getText().toString().trim()) || TextUtils.isEmpty(edtLoginPsw.getText().toString().trim())) {
                    ToastUtils.show(this, "请输入完整信息");
                } else {
                    submitLogin();
                }
                break;
            default:
                break;
        }
    }

    private void submitLogin() {
        //提交流程：先校验验证码是否已经展示出来 再决定是否校验验证码
        if (mRlCaptcha.getVisibility() == View.VISIBLE) {
            if (captchaVerified) {
                submit();
            } else {
                ToastUtils.show(this, R.string.captcha_error);
            }
        } else {
            submit();
        }
    }

    /**
     * Sends the phone and code: a login here, a binding on the bind-phone screen.
     */
    protected void submit() {
        presenter.login();
    }

    private void checkRegStatus() {
        // Asks the API whether sentPhone is registered, running on the io scheduler and delivering
        // the result on the main thread.
        ApplicationComponentHelper.getApplicationComponent().getApiService().getRegStatus("1", sentPhone)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback() {
                    @Override
                    public void onSuccess(Object o) {
                        handleResponse((GeneralResponse) o);
                    }

                    // A refusal or a failed request unlocks the buttons again, as a failed code
                    // request does.
                    @Override
                    protected boolean isDother(Object response) {
                        super.isDother(response);
                        viewModel.getSendCodeState().setValue(false);
                        return false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        viewModel.getSendCodeState().setValue(false);
                    }

                    public void handleResponse(GeneralResponse<RegStatusBean> response) {
                        // A registered number gets a confirmation dialog first; otherwise the code
                        // request goes out directly, with its kind chosen by pwdLoginEnabled as in
                        // onViewClicked.
                        if (response.data.isRegStatus()) {
                            showVisitorLoginAlert();
                        } else if (AppConfig.getInstance().pwdLoginEnabled) {
                            presenter.requestLoginCode();
                        } else {
                            presenter.requestSmsCode();
                        }
                    }
                });
    }

    /**
     * Confirm sends the code request; cancel re-enables only the resend label and leaves the next
     * button as onViewClicked left it.
     */
    private void showVisitorLoginAlert() {
        new AlertDialogBuilder(this)
                .build()
                .setTitle(getString(R.string.visitor_login_alert))//提示内容
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (AppConfig.getInstance().pwdLoginEnabled) {
                            presenter.requestLoginCode();
                        } else {
                            presenter.requestSmsCode();
                        }
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tvPhoregisterRegetCode.setClickable(true);
                    }
                })
                .show();
    }


    public String getUsername() {
        // Returns the raw field text without trimming, unlike the copy that onViewClicked
        // validates.
        return edtLoginUsername.getText().toString();
    }

    public String getPassword() {
        return edtLoginPsw.getText().toString();
    }

    /** The slide captcha's token once it has been passed; null before. */
    public String getCaptchaToken() {
        return captchaToken;
    }

    private boolean isValidPhone(String phone) {
        return !TextUtils.isEmpty(phone) && PhoneUtils.isMobile(phone);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The countdown is stopped so it no longer updates the label after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }
}
