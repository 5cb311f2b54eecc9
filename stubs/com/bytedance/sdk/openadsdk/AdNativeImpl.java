// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x): the SDK's TTAdNative
// implementation. There is no ad server behind it: every request is filled with plain placeholder
// ads, delivered on the main thread after the call returns, as the SDK delivers its results.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

class AdNativeImpl implements TTAdNative {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    /** Image modes: 3 = large image, 15 = vertical video. */
    private static final int IMAGE_MODE_LARGE = 3;
    private static final int IMAGE_MODE_VERTICAL_VIDEO = 15;

    private final Context context;

    AdNativeImpl(Context context) {
        this.context = context;
    }

    @Override
    public void loadNativeAd(final AdSlot adSlot, final NativeAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<TTNativeAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.adCount); i++) {
                    ads.add(new NativeAdImpl(context, adSlot, IMAGE_MODE_LARGE));
                }
                listener.onNativeAdLoad(ads);
            }
        });
    }

    @Override
    public void loadDrawFeedAd(final AdSlot adSlot, final DrawFeedAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                List<TTDrawFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, adSlot.adCount); i++) {
                    ads.add(new NativeAdImpl(context, adSlot, IMAGE_MODE_VERTICAL_VIDEO));
                }
                listener.onDrawFeedAdLoad(ads);
            }
        });
    }

    @Override
    public void loadSplashAd(final AdSlot adSlot, final SplashAdListener listener, int timeout) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onSplashAdLoad(new SplashAdImpl(context, adSlot.codeId));
            }
        });
    }

    /** The SDK reports the ad first and, once its video file is downloaded, the cache. */
    @Override
    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(new RewardVideoAdImpl(adSlot));
                listener.onRewardVideoCached();
            }
        });
    }
}
