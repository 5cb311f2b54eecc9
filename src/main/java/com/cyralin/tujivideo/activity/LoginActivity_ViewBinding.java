/*
 * Connects LoginActivity's views to its click handler and releases them again. The constructor
 * finds six required views in the inflated layout and assigns the protocol icon to
 * ivLoginProtocol. It routes each view's clicks to onViewClicked through a debouncing listener,
 * which drops rapid repeat taps. Each view reference is kept so that unbind can remove its
 * listener. unbind must run once, after binding, and a second call throws.
 */
package com.cyralin.tujivideo.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyralin.tuji.duoduo.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;
    private View viewLoginProtocol;
    private View viewBack;
    private View viewWxLogin;
    private View viewPhoneLogin;
    private View viewClause;
    private View viewClausePrivacy;

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.iv_login_protocol, "field 'ivLoginProtocol' and method 'onViewClicked'");
        // The cast is checked against ImageView, matching the field's declared type in
        // LoginActivity.
        target.ivLoginProtocol = Utils.castView(view, R.id.iv_login_protocol, "field 'ivLoginProtocol'", ImageView.class);
        viewLoginProtocol = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.txt_btn_back, "method 'onViewClicked'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.wx_login, "method 'onViewClicked'");
        viewWxLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.phone_login, "method 'onViewClicked'");
        viewPhoneLogin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phoregister_clause, "method 'onViewClicked'");
        viewClause = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phoregister_clause_privacy, "method 'onViewClicked'");
        viewClausePrivacy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    /**
     * Clearing target first makes a repeated call fail fast. Removing each listener drops the
     * anonymous classes that hold the activity, so the views no longer reference it after
     * unbinding.
     */
    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivLoginProtocol = null;

        viewLoginProtocol.setOnClickListener(null);
        viewLoginProtocol = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewWxLogin.setOnClickListener(null);
        viewWxLogin = null;
        viewPhoneLogin.setOnClickListener(null);
        viewPhoneLogin = null;
        viewClause.setOnClickListener(null);
        viewClause = null;
        viewClausePrivacy.setOnClickListener(null);
        viewClausePrivacy = null;
    }
}
