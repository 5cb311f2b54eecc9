/*
 * Requests one splash ad from the bytedance openadsdk and feeds its callbacks into the shared
 * loader flow. loadAd posts the request to the front of the AsyncExecutor handler queue. When the
 * ad loads, SplashAdInspector reports the show through onAdShow(MaterialBean) and attaches the
 * SDK's splash view to the SplashView container. A skip or time-over leads to onADDismissed, and
 * errors or SDK timeouts go to onAdFail.
 */
package android.support.shadow.splash.loader;

import android.app.Activity;
import android.support.shadow.manager.TTAdManagerHolder;
import android.support.shadow.splash.listener.ISplashController;
import android.support.shadow.splash.manager.SplashLoaderManager;
import android.support.shadow.splash.view.SplashView;
import android.support.shadow.utils.CSJ2532_TTSplashAd;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.pelraria.business.AppContext;
import com.pelraria.lib.common.utils.AsyncExecutor;
import com.pelraria.lib.common.utils.ScreenUtils2;

/**
 * 穿山甲SDK开屏广告加载器
 */
public class JinriSplashLoader extends SplashThirdLoaderImpl {

    private SplashAdInspector mSplashAdInspector;

    public JinriSplashLoader(SplashLoaderManager splashLoaderManager, Activity activity, SplashView splashView, ISplashController splashController) {
        super(splashLoaderManager, activity, splashView, splashController);
    }

    @Override
    protected boolean hasSelfCountDown() {
        return true;
    }

    @Override
    public String getChannel() {
        return "jinrisdk";
    }

    @Override
    public void loadAd() {
        // This check is repeated here because the inherited loadAd only returns from itself;
        // without it, a request would still be reported and sent after another ad had already
        // shown.
        if (mSplashLoaderManager.isSplashAdShow() || mRequestInfo == null) {
            return;
        }
        super.loadAd();
        AsyncExecutor.getHandler().postAtFrontOfQueue(new Runnable() {
            @Override
            public void run() {
                int screenWidth = ScreenUtils2.getScreenWidth(AppContext.getContext());
                TTAdManagerHolder.getInstance(AppContext.getContext()).setAppId(mRequestInfo.appid);
                mSplashAdInspector = new SplashAdInspector();
                // Asks for one ad whose image is the screen width by 1.5 times that width, e.g.
                // 1080 x 1620 on a 1080-pixel-wide screen.
                AdSlot adSlot = new AdSlot.Builder().setCodeId(mRequestInfo.posid).setSupportDeepLink(true).setAdCount(1).setImageAcceptedSize(screenWidth, (int) (screenWidth * 1.5f)).build();
                // 3500 is the load timeout in milliseconds given to the SDK; if it passes,
                // onTimeout reports failure code -1.
                TTAdManagerHolder.getInstance(mActivity).createAdNative(mActivity).loadSplashAd(adSlot, new SplashAdInspector(), 3500);
            }
        });
    }

    private class SplashAdInspector implements TTAdNative.SplashAdListener, TTSplashAd.AdInteractionListener {

        @Override
        public void onError(int code, String message) {
            onAdFail(code, message);
        }

        @Override
        public void onTimeout() {
            onAdFail(-1, "onTimeout");
        }

        @Override
        public void onSplashAdLoad(TTSplashAd ad) {
            // The outer instance is named because this inner class declares onAdShow(View, int),
            // which hides the outer overloads; onAdSkip and onAdTimeOver below are qualified for
            // the same reason.
            JinriSplashLoader.this.onAdShow(CSJ2532_TTSplashAd.extract(ad));
            ad.setSplashInteractionListener(mSplashAdInspector);
            mSplashView.getJinriView().addView(ad.getSplashView());
        }

        @Override
        public void onAdClicked(View view, int type) {
            onAdClick();
        }

        @Override
        public void onAdShow(View view, int type) {
        }

        @Override
        public void onAdSkip() {
            JinriSplashLoader.this.onAdSkip();
            onADDismissed();
        }

        @Override
        public void onAdTimeOver() {
            JinriSplashLoader.this.onAdTimeOver();
            onADDismissed();
        }
    }

}
