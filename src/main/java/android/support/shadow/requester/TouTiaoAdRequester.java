/*
 * Loads native feed ads through the openadsdk TTAdManager and wraps each TTNativeAd as a
 * TTFeedAdNews carrying its extracted material and the RequestInfo. One manager is created lazily
 * and shared by all instances. Each request sets the app name and appid on it, creates a
 * TTAdNative and loads with a slot built from posid and count. Results and errors are recorded
 * through the base class and then passed to the callback.
 */
package android.support.shadow.requester;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTFeedAdNews;
import android.support.shadow.manager.TTAdManagerHolder;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.utils.CSJ2532_TTFeedAd;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.List;

public class TouTiaoAdRequester extends AbstractAdRequester<NewsEntity, TTNativeAd> {
    static TTAdManager manager;

    @Override
    public void doRequest(final RequestInfo requestInfo, final RequestCallback<NewsEntity> callback) {
        super.doRequest(requestInfo, callback);

        //单例初始化一次
        if (manager == null) {
            // Double-checked, so only the first caller creates the manager, and later calls skip
            // the lock once the field is set.
            synchronized (TouTiaoAdRequester.class) {
                if (manager == null) {
                    manager = TTAdManagerHolder.getInstance(CashLogicBridge.getContext());
                }
            }
        }
        String name = CashLogicBridge.getContext().getString(android.support.shadow.R.string.app_name);
        // The app id is set on the shared manager on every request rather than when it is created,
        // so requests with different appids reuse one manager. The slot asks for native type 1,
        // 228x150 images and deep-link support.
        manager
                .setName(name)
                .setAppId(requestInfo.appid)
        .createAdNative(CashLogicBridge.getContext()).loadNativeAd(new AdSlot.Builder()
                .setCodeId(requestInfo.posid)
                .setNativeAdType(1)
                .setImageAcceptedSize(228, 150)
                .setSupportDeepLink(true)
                .setAdCount(requestInfo.count)
                .build(), new TTAdNative.NativeAdListener(){
            @Override
            public void onError(int code, String message) {
                Log.i("fyd", "onError: " + message);
                onFailed(requestInfo, code, message);
                callback.onFail();
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                // The recorded size is the raw list size, counted before null entries are dropped;
                // a null or empty list still reaches callback.onSuccess as an empty list, not
                // onFail.
                onSuccess(requestInfo, list == null ? 0 : list.size());
                List<NewsEntity> destNews = natives2Wrappers(list, requestInfo);
                // Each wrapper is stamped with this request's appid and posid before delivery.
                for (NewsEntity news : destNews) {
                    news.setAppId(requestInfo.appid);
                    news.setSlotidval(requestInfo.posid);
                }

                callback.onSuccess(destNews);
            }
        });
    }

    @Override
    public NewsEntity native2Wrapper(TTNativeAd aNative, RequestInfo requestInfo) {
        TTFeedAdNews wrapper = null;
        if (aNative != null) {
            // A null native yields null, which natives2Wrappers drops.
            wrapper = new TTFeedAdNews(aNative);
            wrapper.materialBean = CSJ2532_TTFeedAd.extract(aNative);
            wrapper.requestInfo = requestInfo;
        }
        return wrapper;
    }
}
