/*
 * Loads one reward-video ad through a DSP request, turns the result into a VastAd and opens the
 * full-screen player for it. preLoadAd subscribes to a Single that starts a request thread, takes
 * the first returned entity, fills in local placement fields, parses the entity into a VastAd and
 * delivers it on the main thread. A usable ad is stored in mVastAd and reported to the listener
 * inside a cache-info wrapper. showRewardVideo does nothing until such a load has succeeded. When
 * it does run, it registers this object on the app event bus so that update can pass on the close
 * event and its completion flag and then unregister. isValid decides whether a stored ad is still
 * fresh enough to show.
 */
package android.support.shadow.rewardvideo.helper;

import android.app.Activity;
import android.content.Intent;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.DspCallback;
import android.support.shadow.model.AdResponseInterceptor;
import android.support.shadow.model.DspCachableThread;
import android.support.shadow.model.DspInstantThread;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;
import android.support.shadow.rewardvideo.listener.RewardVideoCallback;
import android.support.shadow.rewardvideo.view.activity.RewardVideoAdActivity;
import android.support.shadow.vast.VastAd;
import android.support.shadow.vast.VastParser;
import android.text.TextUtils;

import com.pelraria.business.app.message.AppEventMessage;
import com.pelraria.business.app.event.AppEventBus;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class DspRewardvideoAd implements Observer {

    /**
     * Set by preLoadAd; receives load errors, the load-success cache info and, through update, the
     * close notification.
     */
    private RewardVideoCallback mAdListener;
    private RequestInfo mRequestInfo;
    /**
     * Subscription of the current load; a new preLoadAd disposes one that is still running, so
     * only the latest request reports back.
     */
    private Disposable mSingle;
    /**
     * Parsed ad from the last successful load; while it is null, showRewardVideo does nothing and
     * isValid returns false.
     */
    private VastAd mVastAd;

    /**
     * Sentinels compared by identity, because an RxJava Single cannot emit null: an empty request
     * result becomes EMPTY_ENTITY, the mapping turns it into EMPTY_VAST, and accept treats that as
     * a failure.
     */
    private static NewsEntity EMPTY_ENTITY = new NewsEntity();
    private static VastAd EMPTY_VAST = new VastAd();
    /**
     * Thirty minutes in milliseconds (30 × 60 × 1000 = 1,800,000); isValid uses this freshness
     * window for ads whose request type is not "dsp2".
     */
    public static long DSP_CACHE_TIME = 30 * 60 * 1000;

    public DspRewardvideoAd(RequestInfo requestInfo) {
        mRequestInfo = requestInfo;
    }

    public void preLoadAd(RewardVideoCallback<DspRewardvideoAd> rewardVideoCallback) {
        mAdListener = rewardVideoCallback;
        if (mSingle != null && !mSingle.isDisposed()) {
            mSingle.dispose();
        }
        mSingle = getDspAdObservable().subscribe(new Consumer<VastAd>() {
            @Override
            public void accept(VastAd ad) {
                // A load counts as failed when the sentinel came through or when the entity has no
                // video link; the listener then gets onError with an empty message and mVastAd
                // keeps its previous value.
                if (ad == EMPTY_VAST || ad.getNewsEntity() == null ||
                        TextUtils.isEmpty(ad.getNewsEntity().getVideo_link())) {

                    if (mAdListener != null) {
                        mAdListener.onError("");
                    }

                } else {
                    mVastAd = ad;
                    if (mAdListener != null) {
                        // The wrapper carries this object, so whoever holds the cache info can
                        // later call showRewardVideo or isValid on it.
                        RewardVideoCacheInfo info = new RewardVideoCacheInfo();
                        info.info = DspRewardvideoAd.this;
                        info.adType = mRequestInfo.type;
                        mAdListener.onVideoDownloadSuccess(info);
                    }
                }
            }
        });
    }

    public void showRewardVideo(Activity activity) {

        if (mVastAd != null) {

            // Registering happens before the launch so that update sees the close event the player
            // screen posts; update removes the registration again, so each show registers afresh.
            AppEventBus.getInstance().addObserver(this);
            // The ad reaches the player activity through a static setter rather than through the
            // intent.
            RewardVideoAdActivity.setVastAd(mVastAd);
            Intent intent = new Intent(activity, RewardVideoAdActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        }
    }


    private Single<VastAd> getDspAdObservable() {

        Single<NewsEntity> observable = Single.create(new SingleOnSubscribe<NewsEntity>() {
            @Override
            public void subscribe(final SingleEmitter<NewsEntity> emitter) throws Exception {

                // Each subscription writes version 2 into the shared RequestInfo before the
                // request thread is started.
                mRequestInfo.version = 2;
                DspCallback listener = new DspCallback() {
                    @Override
                    public void onComplete(List<NewsEntity> data) {
                        // A null or empty list is mapped to the sentinel because the emitter
                        // cannot be given null; otherwise only the first entity is used.
                        if (null == data || data.isEmpty()) {
                            emitter.onSuccess(EMPTY_ENTITY);
                        } else {
                            emitter.onSuccess(data.get(0));
                        }
                    }
                };

                // Requests of type "union" are marked with reqtype "1" and run on
                // DspInstantThread; every other type runs on DspCachableThread.
                if ("union".equals(mRequestInfo.type)) {
                    mRequestInfo.reqtype = "1";
                    new DspInstantThread(mRequestInfo, listener).start();
                } else {
                    new DspCachableThread(mRequestInfo, listener).start();
                }
            }
        });
        Single<VastAd> observable1 = observable.map(new Function<NewsEntity, VastAd>() {

            @Override
            public VastAd apply(NewsEntity newsEntity) throws Exception {

                VastAd adInfo;
                if (newsEntity == EMPTY_ENTITY) {
                    adInfo = EMPTY_VAST;
                } else {
                    List<NewsEntity> ads = new ArrayList<>();
                    ads.add(newsEntity);
                    // The interceptor receives a one-element list holding the same entity, so the
                    // local fields below are set after the interception.
                    AdResponseInterceptor.get(CashLogicBridge.getContext()).intercept(ads);

                    SceneInfo sceneInfo = mRequestInfo.sceneInfo;

                    // When sceneInfo is missing, the page type and the game type both fall back to
                    // empty strings.
                    newsEntity.setLocalPageType(sceneInfo != null ? sceneInfo.pageType : "");
                    newsEntity.setLocalAdPosition(44);
                    newsEntity.setLocalNewsType("null");
                    newsEntity.setLocalFromUrl("null");
                    newsEntity.setLocalPageNum("1");
                    newsEntity.setLocalAdIdx("1");
                    newsEntity.setRequestAdType(mRequestInfo.type);
                    newsEntity.setLocalGameType(sceneInfo != null ? sceneInfo.gameType : "");
                    newsEntity.requestInfo = mRequestInfo;

                    VastParser parser = new VastParser();
                    // If parse returns null, the ad type is left unset and null is returned from
                    // the mapping.
                    adInfo = parser.parse(newsEntity);
                    if (adInfo != null) {
                        adInfo.setAdType(12);
                    }
                }
                return adInfo;
            }
        });
        // Only delivery is switched to the main thread; the request and the mapping run before
        // observeOn, so accept may safely touch the listener and UI.
        return observable1.observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void update(Observable o, Object arg) {

        try {
            // Only messages of type 11 are handled; their data is cast to Boolean, which is the
            // isComplete flag RewardVideoAdController posts on close. A cast failure is caught and
            // printed.
            if (arg != null && ((AppEventMessage)arg).getType() == 11) {

                if (mAdListener != null) {
                    mAdListener.onAdClose((Boolean) ((AppEventMessage)arg).getData());
                }
                AppEventBus.getInstance().deleteObserver(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * downloadTime is in epoch milliseconds. For "dsp2" ads the entity's own cache-time and
     * end-time checks decide. Any other ad expires at exactly DSP_CACHE_TIME after download:
     * downloaded at t and checked at t + 1,800,000, the difference is ≥ the limit, so the method
     * returns false.
     */
    public boolean isValid(long downloadTime) {

        boolean isValid = true;
        if (null == mVastAd) {
            return false;
        }

        if ("dsp2".equals(mVastAd.getRequestAdType())) {
            NewsEntity newsEntity = mVastAd.getNewsEntity();
            if (!newsEntity.beforeCacheTime() || !newsEntity.beforeRealEndTime()) {
                isValid = false;
            }
        } else {
            if (System.currentTimeMillis() - downloadTime >= DSP_CACHE_TIME) {
                isValid = false;
            }
        }
        return isValid;
    }

}
