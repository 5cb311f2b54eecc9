/*
 * Connects PhoneLoginActivity to its layout. It looks up each required view by id, assigns the
 * bound fields, and routes clicks on the resend label, the next button and the back view to
 * onViewClicked through debouncing listeners. unbind reverses all of this and may be called only
 * once.
 */
package com.cyralin.tujivideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;

public class PhoneLoginActivity_ViewBinding implements Unbinder {
    private PhoneLoginActivity target;

    /**
     * Views that received click listeners, kept so unbind can detach them; the back view has no
     * field on the activity, so this is the only reference to it.
     */
    private View view2131231572;
    private View view2131231535;
    private View view2131230852;

    @UiThread
    public PhoneLoginActivity_ViewBinding(final PhoneLoginActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws with the given description if the id is missing or has the
        // wrong type, so a layout mismatch fails at bind time.
        target.edtLoginUsername = Utils.findRequiredViewAsType(source, R.id.edt_login_username, "field 'edtLoginUsername'", EditText.class);
        target.edtLoginPsw = Utils.findRequiredViewAsType(source, R.id.edt_login_psw, "field 'edtLoginPsw'", EditText.class);
        view = Utils.findRequiredView(source, R.id.tv_phoregister_reget_code, "field 'tvPhoregisterRegetCode' and method 'onViewClicked'");
        target.tvPhoregisterRegetCode = Utils.castView(view, R.id.tv_phoregister_reget_code, "field 'tvPhoregisterRegetCode'", TextView.class);
        view2131231572 = view;
        // The debouncing listener ignores clicks that come too close together, so a quick double
        // tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_register_next, "field 'btnRegisterNext' and method 'onViewClicked'");
        target.btnRegisterNext = Utils.castView(view, R.id.btn_register_next, "field 'btnRegisterNext'", TextView.class);
        view2131231535 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.mRlCaptcha = Utils.findRequiredViewAsType(source, R.id.rl_captcha, "field 'mRlCaptcha'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.txt_btn_back, "method 'onViewClicked'");
        view2131230852 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneLoginActivity target = this.target;
        // Clearing target first makes a second unbind throw instead of running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtLoginUsername = null;
        target.edtLoginPsw = null;
        target.tvPhoregisterRegetCode = null;
        target.btnRegisterNext = null;
        target.mRlCaptcha = null;

        // Removing the listeners drops their captured references to the activity.
        view2131231572.setOnClickListener(null);
        view2131231572 = null;
        view2131231535.setOnClickListener(null);
        view2131231535 = null;
        view2131230852.setOnClickListener(null);
        view2131230852 = null;
    }
}
