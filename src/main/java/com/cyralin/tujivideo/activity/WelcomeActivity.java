/*
 * Full-screen launch page. Once the permission flow in the base class calls hasGetAllPermissions,
 * it stores the device IMEI in the shared AppConfig and asks the splash layout to load an ad
 * within 3000 ms, passing itself as both the activity and the SplashListener. onGotoMainActivity
 * then opens MainActivity and finishes this page.
 */
package com.cyralin.tujivideo.activity;

import android.content.Intent;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.ad.interfaces.SplashListener;
import com.cyralin.tujivideo.ad.view.ADSplashLayout;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.utils.AppUtils;

/**
 * 启动页：取得权限后展示开屏广告，广告结束（或失败、超时）后进入主页
 */
public class WelcomeActivity extends CheckPermissionsActivity implements SplashListener {
    /**
     * 开屏广告的加载超时（毫秒）
     */
    private static final int SPLASH_TIMEOUT = 3000;

    ADSplashLayout mSplashLayout;

    /**
     * Latches to true on the first navigating call and is never reset.
     */
    private boolean gone;

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        // Set before super.onCreate, which is where the base class can read it.
        isFullScreen = true;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void init() {
    }

    @Override
    protected void hasGetAllPermissions() {
        AppConfig.getInstance().imei = AppUtils.getIMEI(this);
        mSplashLayout.loadSplashAD(this, this, SPLASH_TIMEOUT);
    }

    @Override
    public void onGotoMainActivity() {
        // 广告的几个回调都会走到这里，只跳转一次
        if (gone || isDestroy()) {
            return;
        }
        gone = true;
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
