/*
 * Shows a splash ad from the com.qq.e SDK inside the SplashView's GDT view, as one of the loaders
 * that SplashLoaderManager coordinates. loadAd runs the base load and then posts a task to the
 * front of AsyncExecutor's handler queue. That task creates a SplashAD and calls fetchAndShowIn.
 * The SDK callbacks map onto the base class's onAdShow, onAdClick, onAdFail, onAdSkip,
 * onAdTimeOver and onADDismissed. adTickMillis, updated on every countdown tick, decides on
 * dismissal whether the ad timed out or was skipped.
 */
package com.android.ots.flavor.gdt;

import android.app.Activity;
import android.support.shadow.splash.listener.ISplashController;
import android.support.shadow.splash.loader.SplashThirdLoaderImpl;
import android.support.shadow.splash.manager.SplashLoaderManager;
import android.support.shadow.splash.view.SplashView;
import android.view.View;

import com.android.ots.flavor.gdt.mapper.SplashMaterialMapper;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.pelraria.lib.common.utils.AsyncExecutor;

public class GdtSplashLoader extends SplashThirdLoaderImpl {

    public GdtSplashLoader(
        SplashLoaderManager mgr,
        Activity activity,
        SplashView splashView,
        ISplashController splashController) {
        super(mgr, activity, splashView, splashController);
    }

    /**
     * Assigned only inside the posted task. onADPresent reads it to build the material bean.
     */
    private SplashAD splashAd;
    /**
     * Remaining milliseconds from the most recent onADTick. It stays 0 until the first tick
     * arrives.
     */
    private long adTickMillis;

    @Override
    protected boolean hasSelfCountDown() {
        return true;
    }

    @Override
    public String getChannel() {
        return "gdtsdk";
    }

    @Override
    public void loadAd() {
        // Nothing is loaded when a splash ad is already showing or no request info is set.
        if (!mSplashLoaderManager.isSplashAdShow() && mRequestInfo != null) {
            super.loadAd();
            // postAtFrontOfQueue places this task ahead of any messages already waiting on that
            // handler.
            AsyncExecutor.getHandler().postAtFrontOfQueue(new Runnable() {
                @Override
                public void run() {
                    if (mSplashView != null && mSplashView.getGDTView() != null) {
                        mSplashView.getGDTView().setVisibility(View.VISIBLE);
                        splashAd = new SplashAD(
                            mActivity, mRequestInfo.appid, mRequestInfo.posid,
                            new SplashADListener() {
                                @Override
                                public void onADDismissed() {
                                    // If the last tick reported 800 ms left, dismissal counts as
                                    // the ad timing out; with 3000 ms left it counts as a skip.
                                    // Neither branch runs unless mAdShow is set. onADDismissed is
                                    // forwarded in every case.
                                    if (mAdShow && adTickMillis < 1000) {
                                        GdtSplashLoader.this.onAdTimeOver();
                                    } else if (mAdShow) {
                                        GdtSplashLoader.this.onAdSkip();
                                    }
                                    GdtSplashLoader.this.onADDismissed();
                                }

                                @Override
                                public void onNoAD(AdError error) {
                                    // A failure is reported only while nothing has been shown, and
                                    // the GDT view is hidden first.
                                    if (!mAdShow) {
                                        mSplashView.getGDTView().setVisibility(View.INVISIBLE);
                                        onAdFail(error.getErrorCode(), error.getErrorMsg());
                                    }
                                }

                                @Override
                                public void onADPresent() {
                                    // When the manager is null or already shows a splash ad, the
                                    // view is hidden, but onAdShow is still called.
                                    if (null == mSplashLoaderManager || mSplashLoaderManager.isSplashAdShow()) {
                                        mSplashView.getGDTView().setVisibility(View.INVISIBLE);
                                    }
                                    onAdShow(SplashMaterialMapper.toMaterialBean(splashAd));
                                }

                                @Override
                                public void onADClicked() {
                                    onAdClick();
                                }

                                @Override
                                public void onADTick(long millisUntilFinished) {
                                    adTickMillis = millisUntilFinished;
                                }

                                @Override
                                public void onADExposure() {
                                }
                            }, 5000);
                        splashAd.fetchAndShowIn(mSplashView.getGDTView());
                    } else {
                        // Without a GDT view, no SplashAD is created and the failure uses code -1.
                        onAdFail(-1, "view is null");
                    }
                }
            });
        }
    }

    @Override
    public void onAdFail(int errorCode, String errorMsg) {
        super.onAdFail(errorCode, errorMsg);
    }
}
