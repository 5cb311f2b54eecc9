/*
 * Loads draw-feed ads through the openadsdk TTAdManager and wraps each TTDrawFeedAd as a
 * TTDrawFeedAdNews with its extracted material and the RequestInfo. The flow matches the native
 * feed requester: a lazily created shared manager, the app name and appid set on every request,
 * one load per call, and results recorded and then delivered.
 */
package android.support.shadow.requester;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.TTDrawFeedAdNews;
import android.support.shadow.manager.TTAdManagerHolder;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.utils.CSJ2532_TTDrawFeedAd;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

import java.util.List;

public class TouTiaoVerticalAdRequester extends AbstractAdRequester<NewsEntity, TTDrawFeedAd> {
    /**
     * Separate from TouTiaoAdRequester's manager field, though the lazy initialization below locks
     * on TouTiaoAdRequester.class, so the first creations of both fields are serialized against
     * each other.
     */
    private static TTAdManager manager;

    @Override
    public void doRequest(final RequestInfo requestInfo, final RequestCallback<NewsEntity> callback) {
        super.doRequest(requestInfo, callback);
        //单例初始化一次
        if (manager == null) {
            synchronized (TouTiaoAdRequester.class) {
                if (manager == null) {
                    manager = TTAdManagerHolder.getInstance(CashLogicBridge.getContext());
                }
            }
        }
        String name = CashLogicBridge.getContext().getString(android.support.shadow.R.string.app_name);
        // The slot asks for 1080x1920 images with deep links and sets no native ad type, unlike
        // the feed requester.
        manager
                .setName(name)
                .setAppId(requestInfo.appid)
                .createAdNative(CashLogicBridge.getContext()).loadDrawFeedAd(new AdSlot.Builder()
                .setCodeId(requestInfo.posid)
                .setImageAcceptedSize(1080, 1920)
                .setSupportDeepLink(true)
                .setAdCount(requestInfo.count)
                .build(), new TTAdNative.DrawFeedAdListener() {
            @Override
            public void onError(int code, String message) {
                onFailed(requestInfo, code, message);
                callback.onFail();
            }

            @Override
            public void onDrawFeedAdLoad(List<TTDrawFeedAd> list) {
                // Records the raw list size before nulls are dropped; a null list becomes an empty
                // list delivered through onSuccess, not onFail.
                onSuccess(requestInfo, list == null ? 0 : list.size());
                List<NewsEntity> destNews = natives2Wrappers(list, requestInfo);
                for (NewsEntity news : destNews) {
                    news.setAppId(requestInfo.appid);
                    news.setSlotidval(requestInfo.posid);
                }

                callback.onSuccess(destNews);
            }
        });
    }

    @Override
    public NewsEntity native2Wrapper(TTDrawFeedAd aNative, RequestInfo requestInfo) {
        // A null draw ad yields null, which natives2Wrappers leaves out of the result.
        TTDrawFeedAdNews wrapper = null;
        if (aNative != null) {
            wrapper = new TTDrawFeedAdNews(aNative);
            wrapper.materialBean = CSJ2532_TTDrawFeedAd.extract(aNative);
            wrapper.requestInfo = requestInfo;
        }
        return wrapper;
    }
}
