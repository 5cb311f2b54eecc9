/*
 * Shows the login screen, with a protocol-agreement toggle, WeChat login, phone login, and links
 * to the service and privacy terms. Clicks arrive through onViewClicked, which the generated
 * binding connects to six views. Both login routes do nothing but show a tip until the agreement
 * is checked. Event-bus events close the screen after a successful login, or ask for confirmation
 * before fetching user details. Permission handling is inherited, and the completion hook does
 * nothing here.
 */
package com.cyralin.tujivideo.activity;

import android.arch.lifecycle.ViewModelProviders;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmtv.lib.util.ToastUtils2;
import com.pelraria.business.log.upload.ActLogUploader;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.event.CheckRegEvent;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.mvp.presenter.LoginPresenter;
import com.cyralin.tujivideo.mvp.viewmodel.LoginViewModel;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.utils.AppUtils;
import com.cyralin.tujivideo.utils.WXLoginUtils;
import com.cyralin.tujivideo.widget.dialog.AlertDialogBuilder;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

/*用于登录*/
@Route(path = "/sys/login")
public class LoginActivity extends CheckPermissionsActivity {
    @BindView(R.id.iv_login_protocol)
    ImageView ivLoginProtocol;
    /**
     * Scoped to this activity through ViewModelProviders, so it lasts across configuration changes
     * of this activity.
     */
    public LoginViewModel viewModel;
    /**
     * Must be injected before the first WeChat click, because that click calls it directly.
     */
    @Inject
    LoginPresenter presenter;
    /**
     * Starts as agreed. Each tap on the icon flips it and swaps the icon, so the shown image
     * always matches the value.
     */
    boolean protocolChecked = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void init() {
        viewModel = ViewModelProviders.of(this).get(LoginViewModel.class);
        ActLogUploader.report("1000041", "page", "", "", "", "show");
    }

    /**
     * Left empty, so this screen takes no action when all permissions are granted.
     */
    @Override
    protected void hasGetAllPermissions() {

    }

    @OnClick({R.id.wx_login,
            R.id.tv_phoregister_clause,
            R.id.tv_phoregister_clause_privacy,
            R.id.txt_btn_back,
            R.id.phone_login,
            R.id.iv_login_protocol})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_login_protocol://同意协议
                if (protocolChecked) {
                    ivLoginProtocol.setImageResource(R.drawable.ic_login_protocol);
                    protocolChecked = false;
                } else {
                    ivLoginProtocol.setImageResource(R.drawable.ic_login_protocol_select);
                    protocolChecked = true;
                }
                break;
            // WeChat login goes to the presenter only when the agreement is checked and the
            // package passed to isAppInstalled is present. Otherwise a toast explains which
            // condition failed.
            case R.id.wx_login://微信登录
                if (protocolChecked) {
                    ActLogUploader.report("1000043", "entry", "", "", "", "click");
                    if (AppUtils.isAppInstalled(this, "com.tencent.mm")) {
                        presenter.loginByWeChat();
                    } else {
                        ToastUtils2.show(getString(R.string.no_install_wx));
                    }
                } else {
                    ToastUtils2.show("请同意服务协议和隐私条款");
                }
                break;
            // Phone login goes to the "/phone/login" route, behind the same agreement check as
            // WeChat.
            case R.id.phone_login:
                if (protocolChecked) {
                    Router.build("/phone/login").navigation();
                } else {
                    ToastUtils2.show("请同意服务协议和隐私条款");
                }
                break;
            case R.id.txt_btn_back:
                finish();
                break;
            // Both term links open the shared "/common/webview" route with a URL and a title, and
            // set nav_title_gone to true.
            case R.id.tv_phoregister_clause://服务协议
                String protocol = "https://www.app-site.example/articles/0df45350-dd32-11e9-ad91-db1359011176";
                Router.build("/common/webview")
                        .withString("web_url", protocol)
                        .withString("nav_title", "服务协议")
                        .withBoolean("nav_title_gone", true)
                        .navigation();
                break;
            case R.id.tv_phoregister_clause_privacy://隐私条款
                String privacy = "https://www.app-site.example/articles/f7898940-dd32-11e9-ad91-db1359011176";
                Router.build("/common/webview")
                        .withString("web_url", privacy)
                        .withString("nav_title", "隐私条款")
                        .withBoolean("nav_title_gone", true)
                        .navigation();
                break;
        }
    }

    /**
     * Confirming calls WXLoginUtils.getPersonMessage. Cancel has an empty handler, so any
     * dismissal is left to the dialog builder.
     */
    private void showVisitorLoginDialog(){
        AlertDialogBuilder builder = new AlertDialogBuilder(this); //先得到构造器
        builder.build().setTitle(getString(R.string.visitor_login_alert)) //设置参数
                .setPositiveButton("确认", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        WXLoginUtils.getPersonMessage();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                })
                .show();
    }

    /**
     * Handled on the main thread, so finish() runs on the UI thread whichever thread posted the
     * event.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        finish();
    }
    /**
     * Also delivered on the main thread, because it shows a dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CheckRegEvent event) {
        showVisitorLoginDialog();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
