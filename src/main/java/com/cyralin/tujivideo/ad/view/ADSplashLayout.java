/*
 * Shows a splash ad inside this FrameLayout and returns control through
 * SplashListener.onGotoMainActivity when the ad ends, fails or is absent. loadSplashAD reads a
 * cached control bean and uses its adtype and ids to pick either the TTAdSdk loader or the
 * SplashAD loader. When the bean is missing or unusable, loadLocalAD picks one of the two at
 * random with fixed ids. Both loaders render into this layout: the TTAdSdk path adds the returned
 * splash view as the only child, and SplashAD.fetchAndShowIn is given this view. The caller must
 * supply a non-null activity and listener.
 */
package com.cyralin.tujivideo.ad.view;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.cyralin.tujivideo.ad.interfaces.SplashListener;
import com.cyralin.tujivideo.ad.model.ADControlResult;
import com.cyralin.tujivideo.ad.utils.ADCacheUtils;
import com.cyralin.tujivideo.utils.LogUtils;
import com.cyralin.tujivideo.utils.StringUtils;
import com.cyralin.tujivideo.utils.ToastUtils;

import java.util.Random;

/**
 * 开屏广告
 */

public class ADSplashLayout extends FrameLayout {

    private static final String TAG = "ADSplashLayout";
    /**
     * Context kept from construction; it is read only by the download-progress toasts.
     */
    private Context mContext;

    /**
     * Each shorter constructor delegates to the three-argument one, so mContext is set whichever
     * constructor is used.
     */
    public ADSplashLayout(@NonNull Context context) {
        this(context, null);
    }

    public ADSplashLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ADSplashLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;

    }

    /**
     * @param activity       开屏的activity
     * @param splashListener 跳转主页面接口
     * @param timeout        最长请求时间 单位：毫秒
     */
    public void loadSplashAD(Activity activity, SplashListener splashListener, int timeout) {
        // Every load path needs both objects, so a null fails fast here with a RuntimeException
        // rather than later inside an ad callback.
        if (activity == null || splashListener == null) {
            throw new RuntimeException("Activity和splashListener不能为null");
        }

        // A null bean skips all adtype checks and goes straight to the random local choice.
        ADControlResult.ADBean bean = ADCacheUtils.getRandomADControlBean(0);
        LogUtils.d(TAG, "权重" + bean);
        if (bean != null) {

            // D0 selects the TTAdSdk loader only when the bean's appid equals the literal
            // YOUR_CSJ_APP_ID and its advid is non-blank; the advid is then used as the code id.
            if ("D0".equals(bean.getAdtype())) {
                if ("YOUR_CSJ_APP_ID".equals(bean.getAppid()) && !StringUtils.isBlank(bean.getAdvid())) {
                    loadCSJSplashAD(activity, splashListener, timeout, bean.getAdvid());
                } else {
                    loadLocalAD(activity, splashListener, timeout);
                }
            } else if ("C0".equals(bean.getAdtype())) {
                // C0 selects SplashAD with the bean's own appid and advid; if either is blank, the
                // random local choice is used instead.
                if (!StringUtils.isBlank(bean.getAppid()) && !StringUtils.isBlank(bean.getAdvid())) {
                    loadGDTSplashAD(activity, splashListener, timeout, bean.getAppid(), bean.getAdvid());
                } else {
                    loadLocalAD(activity, splashListener, timeout);
                }
            } else {
                // Any other adtype also falls back to the random local choice.
                loadLocalAD(activity, splashListener, timeout);
            }
        } else {
            loadLocalAD(activity, splashListener, timeout);
        }
    }

    private void loadLocalAD(Activity activity, SplashListener splashListener, int timeout) {
        // nextInt(2) yields 0 or 1 with about equal odds. A 0 uses SplashAD with fixed ids, and a
        // 1 uses the TTAdSdk loader with a fixed code id.
        int flag = new Random().nextInt(2);
        if (flag == 0) {
            loadGDTSplashAD(activity, splashListener, timeout, "YOUR_GDT_APP_ID", "YOUR_GDT_POS_ID");
        } else {
            loadCSJSplashAD(activity, splashListener, timeout, "YOUR_CSJ_CODE_ID");
        }

    }

    /**
     * 头条开屏广告加载
     */
    private void loadCSJSplashAD(Activity activity, SplashListener splashListener, int timeout, String advId) {
        // A new TTAdNative is created from the activity on every call. The slot asks for deep-link
        // support and a 1080x1920 image, and timeout is passed as the load's time limit in
        // milliseconds.
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity);
        mTTAdNative.loadSplashAd(new AdSlot.Builder().setCodeId(advId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build(), new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int code, String message) {
                LogUtils.d(TAG, "CSJ loadSplashAd onError" + message + "  " + code);
                // A load error and a timeout both move on to the main page, so the splash screen
                // does not wait any longer.
                splashListener.onGotoMainActivity();
            }

            @MainThread
            @Override
            public void onTimeout() {
                LogUtils.d(TAG, "CSJ loadSplashAd onTimeout");
                splashListener.onGotoMainActivity();
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                LogUtils.d(TAG, "CSJ loadSplashAd 开屏广告请求成功");
                View splashView = ad.getSplashView();
                // A loaded ad with no view is treated like a failure. Otherwise the view replaces
                // any earlier children. The interaction and download listeners below are attached
                // in both cases.
                if (splashView != null) {
                    removeAllViews();
                    addView(splashView);
                } else {
                    splashListener.onGotoMainActivity();
                }
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    // Clicks and impressions are only logged; navigation happens on skip or when
                    // the ad's countdown ends.
                    @Override
                    public void onAdClicked(View view, int type) {
                        LogUtils.d(TAG, " GDT SPLASH onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        LogUtils.d(TAG, "GDT SPLASH onAdShow");
                    }

                    @Override
                    public void onAdSkip() {
                        LogUtils.d(TAG, "GDT SPLASH onAdSkip");
                        splashListener.onGotoMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        LogUtils.d(TAG, "GDT SPLASH onAdTimeOver");
                        splashListener.onGotoMainActivity();
                    }
                });
                // 4: 下载类广告
                if (ad.getInteractionType() == 4) {
                    // hasShow limits the in-progress toast to the first progress callback of this
                    // listener, while pause and failure toast on every call. Idle, finished and
                    // installed do nothing.
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                ToastUtils.show(mContext, "下载中...");
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                            ToastUtils.show(mContext, "下载暂停...");
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                            ToastUtils.show(mContext, "下载失败...");
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }
                    });
                }
            }
        }, timeout);
    }

    /**
     * @param activity 要加载广告的activity
     * @param appId    腾讯广告平台的appId
     * @param posId    advId
     * @param timeout  最长请求时间 单位：毫秒
     */
    private void loadGDTSplashAD(Activity activity, SplashListener splashListener, int timeout,
                                 String appId, String posId) {
        // The SplashAD is built with the given ids, listener and timeout, and fetchAndShowIn(this)
        // both requests the ad and displays it inside this layout.
        new SplashAD(activity, appId, posId, new SplashADListener() {
            //倒计时结束  或 用户主动关闭
            @Override
            public void onADDismissed() {
                LogUtils.i(TAG, "GDT Splash onADDismissed");
                splashListener.onGotoMainActivity();
            }

            // 无广告
            @Override
            public void onNoAD(AdError adError) {
                // A missing ad ends the splash the same way dismissal does.
                LogUtils.i(TAG, "GDT Splash onNoAD" + adError.getErrorMsg() + "  " + adError.getErrorCode());
                splashListener.onGotoMainActivity();
            }

            @Override
            public void onADPresent() {
                // Present, click, exposure and tick callbacks never navigate; only dismissal and
                // no-ad do.
                LogUtils.i(TAG, "GDT SplashADPresent");
            }

            // 点击广告
            @Override
            public void onADClicked() {
                LogUtils.i(TAG, "GDT Splash onADClicked");
            }

            //曝光广告
            @Override
            public void onADExposure() {
                LogUtils.i(TAG, "GDT Splash onADExposure");
            }

            @Override
            public void onADTick(long l) {
            }

        }, timeout).fetchAndShowIn(this);
    }


}
