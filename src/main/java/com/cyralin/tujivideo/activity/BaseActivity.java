package com.cyralin.tujivideo.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyralin.tujivideo.application.ActivityInjector;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 所有页面的基类：注入、设置布局、绑定控件、读取路由参数、注册 EventBus，然后调用 init()。
 * 子类在 super.onCreate 之前设置 isNeedInject / isFullScreen。
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected String TAG = getClass().getSimpleName();
    /**
     * 为 true 时通过 Dagger 注入（AndroidBindingModule 中要有这个页面）
     */
    protected boolean isNeedInject = true;
    /**
     * 为 true 时全屏显示（隐藏状态栏）
     */
    protected boolean isFullScreen = false;

    private Unbinder unbinder;
    private KProgressHUD progressHUD;
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (isFullScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if (isNeedInject) {
            ActivityInjector.inject(this);
        }
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        ARouter.getInstance().inject(this);
        EventBus.getDefault().register(this);
        init();
    }

    protected abstract int getLayoutId();

    protected abstract void init();

    /**
     * 页面统计用的名字
     */
    protected String getPageId() {
        return getClass().getSimpleName();
    }

    protected boolean isDestroy() {
        return destroyed || isFinishing();
    }

    protected void showProgressHUD(String label) {
        if (progressHUD == null || !progressHUD.isShowing()) {
            progressHUD = KProgressHUD.create(this)
                    .setLabel(label)
                    .setCancellable(false)
                    .show();
        }
    }

    protected void hideProgressHUD() {
        if (progressHUD != null) {
            progressHUD.dismiss();
            progressHUD = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getPageId());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getPageId());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        hideProgressHUD();
        EventBus.getDefault().unregister(this);
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }
}
