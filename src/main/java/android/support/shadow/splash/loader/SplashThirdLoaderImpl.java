/*
 * Adds reporting around third-party splash ads on top of the base loader. loadAd builds a
 * NewsEntity for the request and reports the launch. onAdShow reports request success, but only
 * the first ad to claim the shared manager runs the base show and reports an impression. onAdClick
 * reports clicks that ClickChecker allows, and onAdFail reports the failure before telling the
 * load listener.
 */
package android.support.shadow.splash.loader;

import android.app.Activity;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.report.SdkRecorder;
import android.support.shadow.splash.listener.ISplashController;
import android.support.shadow.splash.manager.SplashLoaderManager;
import android.support.shadow.splash.view.SplashView;

import com.pelraria.lib.common.utils.ClickChecker;

/**
 * 第三方开屏广告均取这个头
 */
public abstract class SplashThirdLoaderImpl extends SplashLoaderImpl {


    private NewsEntity mNewsEntity;

    public SplashThirdLoaderImpl(SplashLoaderManager splashLoaderManager, Activity activity, SplashView splashView, ISplashController splashController) {
        super(splashLoaderManager, activity, splashView, splashController);
    }

    @Override
    public void onAdClick() {
        if (ClickChecker.canClick()) {
            super.onAdClick();
            thirdAdReport(1);
        }
    }

    @Override
    public void onAdFail(int code, String msg) {
        SdkRecorder.reportFinishRequestFail(mRequestInfo, code, msg);
        super.onAdFail(code, msg);
    }

    @Override
    public void onAdShow() {
        // Delegates with no material, which leaves the entity's material unchanged.
        onAdShow(null);
    }

    public void onAdShow(MaterialBean materialBean) {
        if (mNewsEntity != null && materialBean != null) {
            mNewsEntity.materialBean = materialBean;
        }
        // Reported on every call, even when another ad already holds the splash.
        SdkRecorder.reportFinishRequestSuccess(mRequestInfo, 1);
        if (mSplashLoaderManager != null && !mSplashLoaderManager.isSplashAdShow()) {
            super.onAdShow();
            thirdAdReport(2);
        }
    }

    @Override
    public void loadAd() {
        super.loadAd();
        if (mRequestInfo == null) {
            return;
        }
        buildEntity();
        SdkRecorder.reportLauncheRequest(mRequestInfo);
    }

    private void buildEntity() {
        NewsEntity exitEntity = new NewsEntity();
        if (mRequestInfo != null) {
            exitEntity.requestInfo = mRequestInfo;
            if (mRequestInfo.sceneInfo != null) {
                // Marks whether this is a fallback request: "0" for the open_cold slot and "1" for
                // any other slot.
                mRequestInfo.sceneInfo.isretreatad = "open_cold".equals(mRequestInfo.sceneInfo.slot) ? "0" : "1";
            }
        }
        exitEntity.setIsFromQueue(false);
        mNewsEntity = exitEntity;
    }

    /**
     * 上报第三方广告事件（1：点击，2：展示）
     */
    private void thirdAdReport(int type) {
        // Nothing is reported before loadAd has built the entity.
        if (mNewsEntity != null) {
            SdkRecorder.report(type, mNewsEntity);
        }
    }

}
