/*
 * Serves ads for one placement: loadAd first hands out an unexposed, unexpired cached ad, and
 * otherwise computes an ordered plan list from the strategy and works through it on a worker
 * thread in roll. roll sends one request per plan, and each request waits for the previous one to
 * report or for one second. The per-plan NativeAdvCallback objects share atomic counters, a flag
 * and a one-permit semaphore. The first success ends the round, serves the caller once and fills
 * the cache; the all-failed path and an optional timeout each deliver null at most once.
 */
package android.support.shadow.manager;

import android.os.SystemClock;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.AbstractAd;
import android.support.shadow.cache.NativeAdCache;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.requester.RequestCallback;
import android.support.shadow.utils.CashLogUtil;

import com.pelraria.lib.common.utils.ThreadUtils;

import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 匹配广告排期，读取、轮询、缓存广告
 */
public abstract class AdManager<T extends AbstractAd> {
    protected String position;

    private NativeAdCache<T> nativeAdCache;
    private RequesterManager<T> requesterManager;
    private AdStrategyProvider adStrategyProvider;
    /**
     * Start time in ms of the last request round; a new round within 500 ms of it is dropped.
     */
    private long lastRequestTime;
    private AdStrategy adStrategy;
    private final boolean checkRequestFrequency = true;
    public long mLastRefreshAdStrategyTime;

    /**
     * Both abstract getters run here, before subclass field initializers, so overrides must not
     * rely on subclass fields.
     */
    public AdManager(String position, NativeAdCache<T> nativeAdCache) {
        this.position = position;
        this.nativeAdCache = nativeAdCache;
        this.requesterManager = getRequesterManager();
        this.adStrategyProvider = getAdStrategyProvider();
    }

    /**
     * Delegates each call to the provider; a null provider makes this throw, and loadAd does not
     * catch it.
     */
    public AdStrategy getAdStrategy() {
        if (adStrategyProvider != null) {
            return adStrategyProvider.getAdStrategy(position);
        } else {
            throw new RuntimeException("ad manager no AdStrategyProvider");
        }
    }

    public abstract AdStrategyProvider getAdStrategyProvider();

    public abstract RequesterManager<T> getRequesterManager();

    // 以立即投递模式加载，同步返回当时投递的广告
    @SuppressWarnings("unchecked")
    public T peekAd(SceneInfo info) {
        // Only synchronous deliveries from loadAd land before the return, such as a cache hit or a
        // switched-off config; network results arrive later on the main thread, so in that case
        // this returns null.
        final Object[] objects = new Object[1];
        loadAd(1, info, new Callback<T>() {
            @Override
            public boolean onLoad(T data) {
                objects[0] = data;
                return super.onLoad(data);
            }
        });
        return (T) objects[0];
    }

    /**
     * 加载广告信息，优先使用缓存，否则按排期轮询请求
     */
    public void loadAd(int deliverMode, final SceneInfo sceneInfo, Callback<T> callback) {
        // A no-op callback replaces null so the delivery paths below need no checks.
        final Callback<T> finalCallback;
        if (callback == null) {
            finalCallback = new Callback<>();
        } else {
            finalCallback = callback;
        }
        boolean callbacked = false;

        final AdStrategy adStrategy = getAdStrategy();
        // A missing or switched-off strategy still answers with null so the caller is not left
        // waiting.
        if (adStrategy == null || !adStrategy.onoff) {
            deliver(deliverMode, finalCallback, null);
            CashLogUtil.log(position, "config off!");
            return;
        }

        // peek leaves the ad in the cache; an exposed or expired ad counts as a miss.
        T ad = nativeAdCache.peek();
        boolean hasMoreData = false;
        if (ad != null && (!ad.isExposured()) && !ad.isExpired()) {
            hasMoreData = true;
            CashLogUtil.log(position, "cache available! " + "topic=" + ad.getTopic());
            ad.setIsFromQueue(true);
            deliver(deliverMode, finalCallback, ad);
            callbacked = true;
            // In immediate mode, a hit after which the cache reports nothing more falls through to
            // refill it. That round runs with onLoadInvoked true, so its results only go to the
            // cache. Any other hit returns here.
            if (deliverMode == 1 && !nativeAdCache.hasMore()) {
                CashLogUtil.log(position, "check next,but next not available");
            } else {
                return;
            }
        } else {
            CashLogUtil.log(position, "cache unavailable!");
        }

        final long currentTime = System.currentTimeMillis();
        // A call within 500 ms of the last round returns without requesting, and on a cache miss
        // its callback is never invoked. Example: with calls at 1000 and 1300 ms, the second stops
        // here and lastRequestTime stays 1000.
        if (currentTime - lastRequestTime < 500) {
            CashLogUtil.log(position, "the duration too short! abort");
            return;
        }
        lastRequestTime = currentTime;

        final List<AdPosition> plans = adStrategy.calc(sceneInfo.filterJSSDK, sceneInfo.filterBaiduJsV1);
        if (plans == null || plans.isEmpty()) {
            // Null is sent only if the cache has not already served this call, so the caller gets
            // one answer.
            if (!hasMoreData){
                deliver(deliverMode, finalCallback, null);
            }
            return;
        }
        if (CashLogUtil.isTestIme()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < plans.size(); i++) {
                AdPosition pos = plans.get(i);
                sb.append(pos.channel);
                if (i != plans.size() - 1) {
                    sb.append(",");
                }
            }
            CashLogUtil.log(position, "after random, sequence is " + sb.toString());
        }

        final boolean onLoadInvoked = callbacked;
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                roll(plans, onLoadInvoked, sceneInfo, finalCallback);
            }
        });
    }

    /**
     * 开始轮询业务
     */
    private void roll(List<AdPosition> plans, boolean onLoadInvoked, SceneInfo sceneInfo, Callback<T> callback) {
        // workComplete becomes 1 on the first success or on the timeout; taskCounter counts
        // requests sent but not yet reported; failedCounter counts down the plans that have not
        // failed.
        final AtomicInteger workComplete = new AtomicInteger(0);
        final AtomicInteger taskCounter = new AtomicInteger(0);
        final AtomicBoolean callbacked = new AtomicBoolean(onLoadInvoked);
        final AtomicInteger failedCounter = new AtomicInteger(plans.size());
        // One permit: the first plan takes it at once, and later plans wait until taskCounter
        // falls back to zero and a callback releases it.
        final Semaphore semaphore = new Semaphore(1);
        int priority = 0;

        for (final AdPosition plan : plans) {
            try {
                // The result is ignored, so after one second the next plan goes out anyway.
                // Example: if plan A takes 1500 ms, plan B starts at 1000 ms with taskCounter at
                // 2, and the permit returns only after both report.
                semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS); // 等待之前的任务
            } catch (InterruptedException e) {
            }

            taskCounter.incrementAndGet(); // 只能在这种地方增加，表示有一个任务放进去了

            // 任务完成后不需要做了
            if (workComplete.get() == 1) {
                // A success has already ended the round, so the remaining plans and the timeout
                // fallback below are skipped.
                return;
            }
            priority++;

            SceneInfo sceneInfo1 = SceneInfo.clone(sceneInfo);

            RequestInfo requestInfo = new RequestInfo.Builder().setType(plan.channel).setVersion(1)
                    .setAppid(plan.appId).setPosid(plan.positionId).setMode(plan.mode).setCount(plan.adCount)
                    .setPlatform(findPlatform(plan.channel)).setSceneInfo(sceneInfo1).setSceneInfo(sceneInfo)
                    .build();
            requestInfo.pagetype = sceneInfo.pageType;
            requestInfo.priority = priority;

            // Each plan has its own callback but shares the counters, the semaphore and the
            // callbacked flag with the others.
            final NativeAdvCallback<T> requestCallback = new NativeAdvCallback<>(requestInfo, workComplete,
                    taskCounter, semaphore, plan, nativeAdCache, onLoadInvoked, callback);
            requestCallback.setCallbacked(callbacked);
            requestCallback.setFailedCounter(failedCounter);

            CashLogUtil.log(position, "execute request, plan = " + plan);
            requesterManager.request(requestInfo, requestCallback); // 此处异步
        }

        // 默认情况下，如果加量数据，有可能不能够允许函数回调，所以这边需要模拟一个try获取来执行一个超时
        if (sceneInfo == null || sceneInfo.forceTimeout) {
            // This is one last wait of up to one second. If nothing has succeeded by then,
            // workComplete is set so later successes only fill the cache, and the caller gets a
            // null on the main thread.
            try {
                semaphore.tryAcquire(1000, TimeUnit.MILLISECONDS); // 取不到就会阻塞
            } catch (InterruptedException e) {
            }
            if (workComplete.get() == 0) {
                // 只需要执行函数回调
                workComplete.set(1);
                // getAndSet stops a second null after onFail has reported that every plan failed.
                if (!callbacked.getAndSet(true)) {
                    CashLogUtil.log(position, "execute request, timeout callback failed");
                    deliver(2, callback, null);
                }
            }
        }
    }

    private void deliver(int deliverMode, final Callback<T> callback, final T ad) {
        // Mode 1 calls back on the current thread, which peekAd relies on; other modes post to the
        // main thread.
        if (deliverMode == 1) { // 立即投递
            callback.onLoad(ad);
        } else {
            CashLogicBridge.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    callback.onLoad(ad);
                }
            });
        }
    }

    /**
     * Channels other than the three SDK ones get a null platform.
     */
    private String findPlatform(String adCode) {
        String platform = null;
        if ("gdtsdk".equals(adCode)) {
            platform = "gdtsdk";
        } else if ("jinrisdk".equals(adCode)) {
            platform = "toutiaosdk";
        } else if ("jinriverticalvideo".equals(adCode)) {
            platform = "toutiaosdkdraw";
        }
        return platform;
    }

    public void clearCacheAd(int maxCacheSize) {
        if (this.nativeAdCache != null) {
            this.nativeAdCache.clearAd(maxCacheSize);
        }
    }

    /**
     * 加载广告的回调
     */
    public static class Callback<T extends AbstractAd> {
        /**
         * @return 消息是否被消费了
         */
        public boolean onLoad(T data) {
            // Returning true tells NativeAdvCallback that the first ad was used, so it is not
            // cached.
            return false;
        }
    }

    /**
     * Per-request listener created by roll; the first success among all plans sets workComplete
     * and serves the caller.
     */
    private static class NativeAdvCallback<T extends AbstractAd> extends RequestCallback<T> {
        AtomicBoolean mCallbacked;
        AtomicInteger mFailedCounter;

        final Semaphore semaphore;
        final AtomicInteger workComplete;
        final AtomicInteger taskCounter;
        final long requestStartTime;
        final NativeAdCache<T> nativeAdCache;
        final boolean onLoadInvoked;
        final RequestInfo requestInfo;
        final Callback<T> callback;

        NativeAdvCallback(RequestInfo requestInfo, AtomicInteger workComplete, AtomicInteger taskCounter,
                          Semaphore semaphore, AdPosition plan, NativeAdCache<T> nativeAdCache, boolean onLoadInvoked,
                          Callback<T> callback) {
            this.requestInfo = requestInfo;
            this.workComplete = workComplete;
            this.taskCounter = taskCounter;
            this.semaphore = semaphore;
            this.nativeAdCache = nativeAdCache;
            this.onLoadInvoked = onLoadInvoked;
            this.callback = callback;
            this.requestStartTime = SystemClock.elapsedRealtime();
        }

        public void setFailedCounter(AtomicInteger failedCounter) {
            this.mFailedCounter = failedCounter;
        }

        public void setCallbacked(AtomicBoolean callbacked) {
            this.mCallbacked = callbacked;
        }

        @Override
        public void onFail() {
            CashLogUtil.log(this.requestInfo.sceneInfo.slot,
                    "request failed, adtype=" + requestInfo.type);

            // The last outstanding request to report returns the permit so roll can send the next
            // plan.
            if (taskCounter.decrementAndGet() == 0) {
                semaphore.release();
            }

            long costTime = SystemClock.elapsedRealtime() - requestStartTime;

            // Only onFail counts down failedCounter, so null is posted only when every plan has
            // failed and no delivery came first. Example: with three plans, the third failure
            // takes the counter from 1 to 0.
            if (mFailedCounter.decrementAndGet() == 0 && !mCallbacked.getAndSet(true)) {
                CashLogUtil.log(this.requestInfo.sceneInfo.slot,
                        "request failed, callback invoked!");

                CashLogicBridge.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onLoad(null);
                    }
                });
            }
        }

        @Override
        public void onSuccess(List<T> data) {
            postHandleSuccess(data);
            long costTime = SystemClock.elapsedRealtime() - requestStartTime;
        }

        private void postHandleSuccess(final List<T> data) {
            // 需要放进主线程
            CashLogicBridge.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // 两种情况
                    if (!"JS".equals(requestInfo.mode)
                            && !"JS_SDK".equals(requestInfo.mode)) {
                        // A null list, which NativeAdReqeusterManager sends when it has no
                        // requester, goes to the log branch below.
                        if (data != null && !data.isEmpty()) {
                            CashLogUtil.log(requestInfo.sceneInfo.slot,
                                    "request success, size = " + data.size() + ". " + "adtype="
                                    + requestInfo.type);

                            // Only the first non-empty result of the round may serve the caller,
                            // and only if loadAd's cache hit did not already do so.
                            if (workComplete.get() == 0) {
                                // 只需要执行函数回调
                                workComplete.set(1);
                                if (!onLoadInvoked) {
                                    T ad = data.get(0);
                                    boolean consume = callback.onLoad(ad);
                                    // The list is edited in place. Example: with three ads and the
                                    // first consumed, two are cached; if it is not consumed, all
                                    // three are cached.
                                    if (consume) {
                                        data.remove(0);
                                    }
                                }
                            }

                            // 有多少加多少
                            for (T ad : data) {
                                nativeAdCache.add(ad, false);
                            }
                        } else {
                            CashLogUtil.log(requestInfo.sceneInfo.slot,
                                    "request success, but there is no adv. " + "adtype="
                                    + requestInfo.type);
                        }
                    } else {
                        // For JS modes the list is not read; the first such completion ends the
                        // round and tells the caller null.
                        if (workComplete.get() == 0) {
                            workComplete.set(1);
                            if (!onLoadInvoked) {
                                callback.onLoad(null);
                            }
                        }
                    }

                    // The counter is decremented inside the posted task, so roll does not send the
                    // next plan until this result has been handled.
                    if (taskCounter.decrementAndGet() == 0) {
                        semaphore.release();
                    }
                }
            });
        }

    }

}
