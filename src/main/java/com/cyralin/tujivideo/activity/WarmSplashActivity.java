/*
 * Full-screen splash page that hands its content view and lifecycle to a SplashDelegate, and
 * closes when the delegate reports that the splash is finished. isFullScreen and isNeedInject are
 * set before super.onCreate so BaseActivity can read them there. Releasing the back key is
 * consumed, and finish skips the exit animation.
 */
package com.cyralin.tujivideo.activity;

import android.os.Bundle;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.splash.manager.SplashDelegate;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.cyralin.tuji.duoduo.R;

public class WarmSplashActivity extends BaseActivity implements SplashDelegate.IOrigin {
    private SplashDelegate splashDelegate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isFullScreen = true;
        isNeedInject = false;
        super.onCreate(savedInstanceState);
        // This activity is passed both as the context and as the IOrigin callback that receives
        // onSplashFinish.
        splashDelegate = new SplashDelegate(this, this, 1);
        // The delegate's view fills the whole window.
        setContentView(splashDelegate.onCreateView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        splashDelegate.onCreate();
    }

    @Override
    protected void onResume() {
        // The delegate resumes before super.onResume, while onPause and onDestroy call super first
        // and then the delegate.
        if (splashDelegate != null) {
            splashDelegate.onResume();
        }
        super.onResume();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.splash;
    }

    @Override
    protected void init() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (splashDelegate != null) {
            splashDelegate.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (splashDelegate != null) {
            splashDelegate.onDestroy();
        }
    }

    @Override
    public void finish() {

        super.finish();

        // 退出时不使用过渡动画
        overridePendingTransition(0, 0);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Only the back key's release is consumed, so the user cannot leave the splash by pressing
        // back; all other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onSplashAdPresent() {

    }

    @Override
    public void onSplashFinish(NewsEntity entity) {
        // Checks isDestroy so a late callback does not call finish on an activity that is already
        // destroyed.
        if (!isDestroy()) finish();
    }
}
