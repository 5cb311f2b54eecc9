/*
 * Base splash loader that tracks whether an ad is on screen and leaves the splash for the next
 * page under the mAdShow guard. A subclass loads an ad and calls onAdShow, which claims the shared
 * manager flag, starts a 5-second countdown unless the subclass has its own, and schedules a
 * 6-second fallback. The countdown's end, the skip view, dismissal and the fallback all lead to
 * enterMainPage, which clears mAdShow and posts callSplashSuccess to the controller. onPause and
 * onResume hold that exit back while the activity is in the background.
 */
package android.support.shadow.splash.loader;

import android.app.Activity;
import android.os.CountDownTimer;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.splash.listener.AdsLoadListener;
import android.support.shadow.splash.listener.ISplashController;
import android.support.shadow.splash.listener.ISplashLoader;
import android.support.shadow.splash.manager.SplashLoaderManager;
import android.support.shadow.splash.view.SplashView;
import android.support.shadow.utils.CashLogUtil;
import android.view.View;

import com.pelraria.lib.common.utils.AsyncExecutor;

public abstract class SplashLoaderImpl implements ISplashLoader {

    protected final SplashLoaderManager mSplashLoaderManager;
    protected final SplashView mSplashView;
    protected final Activity mActivity;
    protected ISplashController mSplashController;
    protected CountDownTimer mCountDownTimer;
    /**
     * Set by onPause when an ad was showing, so that the next onResume exits the splash.
     */
    private boolean canJump = false;
    protected AdsLoadListener mAdsLoadListener;
    /**
     * True from onAdShow until enterMainPage runs or the activity pauses; it gates the ticks,
     * dismissal and the exit.
     */
    protected boolean mAdShow;
    protected RequestInfo mRequestInfo;
    private TimeoutRunnable mTimeoutRunnable;
    private boolean mStopCount;

    public SplashLoaderImpl(SplashLoaderManager splashLoaderManager, Activity activity, SplashView splashView, ISplashController splashController) {
        mSplashLoaderManager = splashLoaderManager;
        mSplashView = splashView;
        mActivity = activity;
        mSplashController = splashController;
    }

    @Override
    public void setData(RequestInfo requestInfo, AdsLoadListener listener) {
        mRequestInfo = requestInfo;
        mAdsLoadListener = listener;
    }

    public abstract String getChannel();

    /**
     * 是否有自己实现的倒计时
     *
     * @return true，有自己的倒计时
     */
    protected boolean hasSelfCountDown() {
        return false;
    }

    @Override
    public void loadAd() {
        if (mSplashLoaderManager.isSplashAdShow() || mRequestInfo == null) {
            return;
        }
        CashLogUtil.log("open_cold", "发起广告请求，策略为：" + mRequestInfo.getAdPosition());
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onADDismissed() {
        // Ignored while no ad is on screen or while paused, since mAdShow is false then.
        if (mAdShow) {
            enterMainPage();
        }
    }

    @Override
    public void onAdSkip() {
    }

    @Override
    public void onAdTimeOver() {
    }

    @Override
    public void onADTick(long millisUntilFinished) {
        if (mAdShow && !mStopCount && !hasSelfCountDown()) {
            // Rounds the remaining time to whole seconds, e.g. 4800 ms gives 4.8, which is shown
            // as 5.
            mSplashView.updateSkipView(String.format(mActivity.getString(R.string.skip_ad), "" + Math.round(millisUntilFinished / 1000f)));
        }
    }

    @Override
    public void onAdFail(int code, String msg) {
        if (mAdsLoadListener != null) {
            mAdsLoadListener.onFail();
        }
    }

    @Override
    public void onAdShow() {
        // The manager flag is shared across loaders, so only the first loader to show claims the
        // splash; later calls return here.
        if (mSplashLoaderManager == null || mSplashLoaderManager.isSplashAdShow()) {
            return;
        }
        mSplashLoaderManager.setSplashAdShow(true);
        mAdShow = true;
        if (mAdsLoadListener != null) {
            mAdsLoadListener.onSuccess(null);
        }
        updateCountDown();
        if (mSplashView != null) {
            mSplashView.transform(getChannel());
        }
        // The runnable is kept so that enterMainPage can cancel this fallback.
        mTimeoutRunnable = new TimeoutRunnable();
        AsyncExecutor.getHandler().postDelayed(mTimeoutRunnable, 6000);// 6秒后仍未结束则进入后续页面
    }

    @Override
    public void onResume() {
        if (canJump) {
            // Restored before enterMainPage so that its mAdShow guard lets the exit run after
            // returning from the background.
            mAdShow = true;
            enterMainPage();
        }
    }

    @Override
    public void onPause() {
        if (mAdShow) {
            // Clearing mAdShow makes the timer's finish and the fallback do nothing while paused;
            // canJump moves the exit to onResume.
            mAdShow = false;
            canJump = true;
        }
    }

    private void updateCountDown() {
        mSplashView.getSkipView().setVisibility(hasSelfCountDown() ? View.INVISIBLE : View.VISIBLE);
        if (!hasSelfCountDown()) {
            // Five-second countdown that ticks every 200 ms; onFinish dismisses the ad.
            mCountDownTimer = new CountDownTimer(5000, 200) {
                @Override
                public void onFinish() {
                    onADDismissed();
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    onADTick(millisUntilFinished);
                }
            };
            mCountDownTimer.start();
            if (mSplashView != null) {
                mSplashView.getSkipView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        enterMainPage();
                    }
                });
            }
        }
    }

    /**
     * 结束开屏广告进入后续页面
     */
    protected void enterMainPage() {
        // Makes repeated exits from the timer, skip view, dismissal and fallback harmless: only
        // the first one after a show posts success.
        if (!mAdShow) {
            return;
        }
        mAdShow = false;
        postCallSplashSuccess();
        if (mTimeoutRunnable != null) {
            AsyncExecutor.getHandler().removeCallbacks(mTimeoutRunnable);
            mTimeoutRunnable = null;
        }
    }

    @Override
    public void stopCount() {
        // Also stops skip-text updates from any tick that is already queued.
        mStopCount = true;
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }

    private void postCallSplashSuccess() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mSplashController != null) {
                    mSplashController.callSplashSuccess();
                }
            }
        };
        // Posted to the handler rather than called directly, so the controller runs after the
        // current callback returns.
        AsyncExecutor.getHandler().post(runnable);
    }

    protected void postCallSplashSuccess(final NewsEntity newsEntity) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mSplashController != null) {
                    mSplashController.callSplashSuccess(newsEntity);
                }
            }
        };
        AsyncExecutor.getHandler().post(runnable);
    }

    class TimeoutRunnable implements Runnable {

        @Override
        public void run() {
            enterMainPage();
        }
    }

}
