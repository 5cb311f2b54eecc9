/*
 * Runs a splash screen for its host through the IOrigin callbacks. The constructor picks cold or
 * warm settings from splashType and reads the slot's ad strategy. The host calls onCreateView and
 * then onCreate, which either finishes after one second or starts SplashLoaderManager along with a
 * wait-time timeout. Loader results come back through mSplashController, while the timeout or a
 * load failure ends the splash through timeOut, which marks the manager as shown so that a late ad
 * is ignored. onDestroy cancels both delayed runnables and clears the manager.
 */
package android.support.shadow.splash.manager;

import android.app.Activity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.manager.AdManagerFactory;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.splash.SplashInfo;
import android.support.shadow.splash.listener.IAdLoadCallback;
import android.support.shadow.splash.listener.ISplashController;
import android.support.shadow.splash.view.SplashView;
import android.support.shadow.utils.SplashUtils;
import android.view.View;

import com.pelraria.lib.common.utils.AsyncExecutor;

/**
 * 开屏广告请求代理类
 */
public class SplashDelegate {
    private Activity mActivity;
    private IOrigin mOrigin;
    private SplashLoaderManager mSplashLoaderManager;
    private SplashInfo mSplashInfo;
    private SplashView mSplashView;
    private TimeOutRunnable mTimeOutRunnable;
    private Runnable mCallSplashFinishRunnable;
    private AdStrategy mAdStrategy;
    /**
     * Passes loader callbacks on to the host; both success variants end the splash.
     */
    private ISplashController mSplashController = new ISplashController() {
        @Override
        public void callSplashSuccess() {
            onSplashFinish(null);
        }

        @Override
        public void callSplashSuccess(NewsEntity newsEntity) {
            onSplashFinish(newsEntity);
        }

        @Override
        public void splashAdPresent() {
            mOrigin.onSplashAdPresent();
        }
    };

    public SplashDelegate(Activity activity, IOrigin origin, int splashType) {
        mActivity = activity;
        mOrigin = origin;
        mSplashInfo = new SplashInfo();
        mSplashInfo.splashType = splashType;
        // Type 0 is cold and 1 is warm; any other value falls back to the cold settings. waitTime
        // is the timeout in milliseconds before the splash is given up.
        if (splashType == 0) {
            mSplashInfo.slot = "open_cold";
            mSplashInfo.suffix = "_cold";
            mSplashInfo.cacheType = "splashcold";
            mSplashInfo.localAdPosition = 0;
            mSplashInfo.waitTime = 3600L;
        } else if (splashType == 1) {
            mSplashInfo.slot = "open_warm";
            mSplashInfo.suffix = "_warm";
            mSplashInfo.cacheType = "splashwarm";
            mSplashInfo.localAdPosition = 11;
            mSplashInfo.waitTime = 2400L;
        } else { // default
            mSplashInfo.slot = "open_cold";
            mSplashInfo.suffix = "_cold";
            mSplashInfo.cacheType = "splashcold";
            mSplashInfo.localAdPosition = 0;
            mSplashInfo.waitTime = 3600L;
        }
        mAdStrategy = AdManagerFactory.createManager(mSplashInfo.slot).getAdStrategy();
    }

    public View onCreateView() {
        // Must run before onCreate, because handleSplashAd hands this view to the loader manager.
        mSplashView = new SplashView(mActivity, mSplashInfo);
        return mSplashView;
    }

    public void onCreate() {
        if (showSplashAd()) {
            handleSplashAd();
        } else {
            postDelayCallSplashFinish();
        }
    }

    /**
     * @return 是否显示开屏广告
     */
    private boolean showSplashAd() {
        // Needs the strategy switch to be on and, for cold starts, the interval count check to
        // pass.
        return mAdStrategy.onoff && showSplashAdByNum();
    }

    /**
     * 根据配置的策略，判断是否需要进行广告的请求
     *
     * @return 是否显示开屏广告
     */
    private boolean showSplashAdByNum() {
        if (mSplashInfo != null && mSplashInfo.splashType == 0 && mAdStrategy != null) {
            return SplashUtils.showSplashAdByNum(mSplashInfo.splashType, mAdStrategy.intervalnumber);
        }
        // Warm starts skip the interval count check.
        return true;
    }

    private void handleSplashAd() {
        mSplashLoaderManager = new SplashLoaderManager(mActivity, mSplashView, mSplashController, mSplashInfo);
        mSplashLoaderManager.load(new IAdLoadCallback() {
            @Override
            public void onAdFail() {
                // Posted so that timeOut runs on the handler, just like the scheduled timeout.
                AsyncExecutor.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        timeOut();
                    }
                });
            }
        });
        mTimeOutRunnable = new TimeOutRunnable();
        // Gives the loaders waitTime, e.g. 3600 ms for a cold start, before timeOut gives up the
        // splash.
        AsyncExecutor.getHandler().postDelayed(mTimeOutRunnable, mSplashInfo.waitTime);
    }

    private void postDelayCallSplashFinish() {
        mCallSplashFinishRunnable = new Runnable() {
            @Override
            public void run() {
                onSplashFinish(null);
            }
        };
        // With no ad to show, the host still waits one second before finishing.
        AsyncExecutor.getHandler().postDelayed(mCallSplashFinishRunnable, 1000L);
    }

    public void onResume() {
        if (mSplashLoaderManager != null) {
            mSplashLoaderManager.onResume();
        }
    }

    public void onPause() {
        if (mSplashLoaderManager != null) {
            mSplashLoaderManager.onPause();
        }
    }

    public void onDestroy() {
        if (mSplashLoaderManager != null) {
            mSplashLoaderManager.clearAll();
        }
        if (mCallSplashFinishRunnable != null) {
            AsyncExecutor.getHandler().removeCallbacks(mCallSplashFinishRunnable);
            mCallSplashFinishRunnable = null;
        }
        if (mTimeOutRunnable != null) {
            AsyncExecutor.getHandler().removeCallbacks(mTimeOutRunnable);
            mTimeOutRunnable = null;
        }
    }

    private void onSplashFinish(NewsEntity newsEntity) {
        mOrigin.onSplashFinish(newsEntity);
    }

    private void timeOut() {
        // Does nothing once an ad has shown, leaving the exit to the loader.
        if (mSplashLoaderManager == null || mSplashLoaderManager.isSplashAdShow()) {
            return;
        }
        mSplashLoaderManager.clearAll();
        // Marks the splash as shown so that a loader reporting an ad after this point returns from
        // onAdShow instead of showing it.
        mSplashLoaderManager.setSplashAdShow(true);
        onSplashFinish(null);
    }

    public interface IOrigin {

        void onSplashFinish(NewsEntity newsEntity);

        void onSplashAdPresent();
    }

    class TimeOutRunnable implements Runnable {

        @Override
        public void run() {
            timeOut();
        }
    }
}
