/*
 * Loads and shows reward-video ads for one ad position, preferring a cached ad and otherwise
 * requesting the channels of the position's AdStrategy one after another on a TaskRunner thread.
 * Each pull shares three objects among its request callbacks: workState, which goes from 0 to 1
 * once a result is delivered or the timeout fires; inProgress, which counts unanswered requests;
 * and a one-permit Semaphore that lets the loop start the next channel once every outstanding
 * request has answered or 3 seconds have passed. The first successful ad goes to DataCallback,
 * which chooses the show call by adType, and ads arriving later go into RewardAdCache for the next
 * loadAd. A missing or switched-off strategy, an empty channel list, a timeout or an unshowable ad
 * ends in RewardVideoAdListener.onError.
 */
package android.support.shadow.rewardvideo.manager;

import android.app.Activity;
import android.os.Build;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.manager.AdStrategyProvider;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.report.sdk.SdkDownloadStatusListenerManager;
import android.support.shadow.rewardvideo.bean.RewardAdCache;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;
import android.support.shadow.rewardvideo.helper.DspRewardvideoAd;
import android.support.shadow.rewardvideo.listener.RewardAdRequesterCallbackAdapter;
import android.support.shadow.rewardvideo.listener.RewardVideoAdListener;
import android.support.shadow.rewardvideo.requester.RewardAdRequester;
import android.support.shadow.utils.CashLogUtil;

import com.android.ots.flavor.RewardVideoStrategyProvider;
import com.android.ots.flavor.gdt.GdtAdHelper;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.pelraria.lib.common.thread.TaskRunner;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * <p>Description: 激励视频广告管理类</p>
 */
public class RewardAdManager {
    /**
     * Used only when 3 or more channels are tried; getTimeOut gives shorter lists 3 seconds per
     * channel.
     */
    private static final long REQUEST_TIME_OUT = 8 * 1000; // 广告个数不少于3个时的超时时间为8秒

    /**
     * Key for the strategy lookup and the cache, and the tag on every log line.
     */
    private String position;// 广告位
    private AdStrategyProvider mAdStrategyProvider;
    private RewardAdCache mRewardAdCache;
    /**
     * 0 means no request has yet passed the throttle; cache hits and the other early returns leave
     * it unchanged.
     */
    private long mLastRequestTime;// 上次请求广告的时间

    public RewardAdManager(String position) {
        this.position = position;
        // Each manager owns its own cache, so an ad cached after a late success is served only to
        // later loadAd calls for the same position.
        this.mRewardAdCache = new RewardAdCache(3, position);
        this.mAdStrategyProvider = new RewardVideoStrategyProvider();
    }

    public AdStrategy getAdStrategy() {
        return mAdStrategyProvider.getAdStrategy(this.position);
    }

    /**
     * 有广告有缓存时候，直接返回缓存
     * <p>
     * 处理过程： 首先获取缓存。如果失败则请求网络
     */
    public void loadAd(SceneInfo sceneInfo, final Activity activity, final RewardVideoAdListener adListener) {
        // Every result reaches DataCallback through postOnMainThread or the background pull, never
        // synchronously from loadAd; a call stopped by the 2-second throttle gets no callback at
        // all.
        final DataCallback dataCallback = new DataCallback(activity, adListener); // 真实的最终回调
        AdStrategy adStrategy = getAdStrategy(); // 获取广告加载策略
        // A null strategy and one whose onoff is false both end in onLoad(null), which reports
        // onError to the listener.
        if (adStrategy == null || !adStrategy.onoff) {
            CashLogUtil.log(this.position, "广告策略为null，出错了！");
            CashLogicBridge.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dataCallback.onLoad(null);
                }
            });
            return;
        }
        if (dataCallback != null) {
            // A cached ad skips both the network and the 2-second throttle; it is flagged
            // isFromQueue and given the current listener before delivery.
            final RewardVideoCacheInfo adv = this.mRewardAdCache.getCacheInfo();
            if (adv != null) {
                CashLogUtil.log(this.position, "有可用的缓存广告直接返回，" + adv);
                adv.isFromQueue = true;
                adv.setRewardVideoAdListener(adListener);
                CashLogicBridge.postOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        dataCallback.onLoad(adv);
                    }
                });
                return;
            }
        }


        long currentTime = System.currentTimeMillis();
        // 减少外部频繁调用而加的保护，两次请求的间隔需要大于2秒
        if (this.mLastRequestTime != 0 && this.mLastRequestTime + 2 * 1000 > currentTime) {
            CashLogUtil.log(this.position, "发起广告请求，间隔时间太短了，请求不会执行！");
            return;
        }
        // Stamped before the channel list is computed, so even a call that then finds no channels
        // blocks another network attempt for 2 seconds.
        this.mLastRequestTime = currentTime;

        // The order of this list is the order in which channels are requested and the source of
        // each request's priority.
        List<AdPosition> list = adStrategy.calc(false);

        if (list == null || list.isEmpty()) {
            CashLogicBridge.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    dataCallback.onLoad(null);
                }
            });
            return;
        }
        pullAd(list, sceneInfo, dataCallback, adListener);
    }

    private void pullAd(final List<AdPosition> list, final SceneInfo sceneInfo, final DataCallback dataCallback, final RewardVideoAdListener adListener) {
        // 打印出当前广告类型顺序
        if (CashLogUtil.isTestIme()) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i).channel);
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
            CashLogUtil.log(this.position, "本次随机到的广告顺序=" + sb.toString());
        }

        // Shown for every network pull, before any request has answered.
        CashLogicBridge.showShortToast(R.string.loading_video);

        // 在后台线程中依次发起请求
        TaskRunner.execute(new Runnable() {
            @Override
            public void run() {
                final AtomicInteger workState = new AtomicInteger(0); // 工作状态:0为起始状态，1为结束状态，初始为0
                // Counts requests issued but not yet answered; whichever callback brings it to 0
                // releases the semaphore.
                final AtomicInteger inProgress = new AtomicInteger(0);
                // Starts with one permit, so the first channel is requested without waiting.
                final Semaphore semaphore = new Semaphore(1);
                Iterator<AdPosition> iterator = list.iterator();

                // 开始计时，如果workState还是为0，即网络请求未完成
                CashLogicBridge.getMainHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (workState.get() == 0) {
                            CashLogicBridge.postOnMainThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (workState.get() == 0) {
                                        workState.set(1);
                                        CashLogUtil.log(position, "请求超时");
                                        dataCallback.onLoad(null);
                                    }
                                }
                            });
                        }
                    }
                }, getTimeOut(list));

                int priority = 0;
                while (iterator.hasNext()) {
                    final AdPosition adPosition = iterator.next();
                    try {
                        // Waits until every earlier request has answered, but at most 3 seconds;
                        // the boolean result is ignored, so after the wait the next channel is
                        // requested even if earlier ones are pending. Example: if channel A hangs,
                        // B is sent after about 3 s with inProgress at 2, and C then waits for
                        // both or another 3 s.
                        semaphore.tryAcquire(3 * 1000, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException ignored) {
                    }
                    inProgress.incrementAndGet();
                    // workState is checked only after the wait, so once a result has been
                    // delivered or the timeout has fired, no further channel is requested.
                    if (workState.get() == 1) {
                        break;
                    }

                    CashLogUtil.log(position, "发起请求，广告类型=" + adPosition.channel);
                    // 1 for the first channel actually requested, 2 for the second, and so on.
                    priority++;

                    // Each request gets its own SceneInfo copy, while pagetype is read from the
                    // caller's original.
                    SceneInfo requestScene = SceneInfo.clone(sceneInfo);
                    RequestInfo rq = new RequestInfo.Builder().setType(adPosition.channel).setAppid(adPosition.appId).setPosid(adPosition.positionId).setMode(adPosition.mode).setCount(adPosition.adCount).setPlatform(findPlatform(adPosition.channel)).setSceneInfo(requestScene).build();
                    rq.pagetype = sceneInfo.pageType;
                    rq.priority = priority;

                    // One callback per channel, all sharing this pull's workState, inProgress,
                    // semaphore and the manager's cache.
                    final InnerRewardAdRequesterCallback callback = new InnerRewardAdRequesterCallback(adListener, workState, inProgress, semaphore, position, adPosition, dataCallback, mRewardAdCache);
                    RewardAdRequester.request(rq, callback);
                }
            }
        });
    }

    // 根据广告个数计算超时时长
    private long getTimeOut(List<AdPosition> list) {
        // Example: 1 channel gives 3,000 ms, 2 give 6,000, and 3 or more are capped at
        // REQUEST_TIME_OUT; the empty case returns 0, but loadAd returns before pullAd when the
        // list is empty.
        if (list != null && !list.isEmpty()) {
            return list.size() >= 3 ? REQUEST_TIME_OUT : list.size() * 3 * 1000;
        }
        return 0;
    }

    /**
     * Maps "gdtsdk" to itself and "jinrisdk" to its own platform string; every other channel,
     * "dsp" included, gets null.
     */
    private String findPlatform(String adtype) {
        if ("gdtsdk".equals(adtype)) {
            return "gdtsdk";
        }
        if ("jinrisdk".equals(adtype)) {
            return "toutiaosdk";
        }

        return null;
    }


    /**
     *
     * <p>Description: DataCallback类似加载广告时的中间层，用来判断返回的广告类型显示对应类型的广告</p>
    */
    private class DataCallback {

        private Activity activity;
        private RewardVideoAdListener adListener;

        DataCallback(Activity activity, RewardVideoAdListener adListener) {
            this.activity = activity;
            this.adListener = adListener;
        }

        /**
         * Every failure path calls this with null, so a listener, if given, always hears onError
         * when nothing can be shown.
         */
        public void onLoad(final RewardVideoCacheInfo rewardvideoInfo) {
            // isDestroyed is consulted only on API 17 and above, where Activity provides it; below
            // that only isFinishing guards against a dead activity.
            if (rewardvideoInfo != null && activity != null && !activity.isFinishing() && (Build.VERSION.SDK_INT < 17 || !activity.isDestroyed())) {
                switch (rewardvideoInfo.adType) {
                    case "gdtsdk":
                        // showAd reports through its boolean whether the ad was displayed; false
                        // leads to onError.
                        boolean isSuc = GdtAdHelper.showAd(position, rewardvideoInfo);
                        if (isSuc) {
                            break;
                        }
                        if (adListener != null) {
                            adListener.onError();
                        }
                        break;
                    case "dsp":
                        Object object = rewardvideoInfo.info;
                        // An info object of the wrong type is reported as an error instead of
                        // being cast.
                        if (object instanceof DspRewardvideoAd) {
                            DspRewardvideoAd dspRewardVideoAd = (DspRewardvideoAd) object;
                            dspRewardVideoAd.showRewardVideo(activity);
                            CashLogUtil.log(position, "显示Dsp激励视频");
                            break;
                        }
                        if (adListener != null) {
                            adListener.onError();
                        }
                        break;
                    case "jinrisdk":
                        Object info = rewardvideoInfo.info;
                        if (info instanceof TTRewardVideoAd) {
                            TTRewardVideoAd trvAd = (TTRewardVideoAd) info;
                            // When getInteractionType() returns 4, a download status listener is
                            // attached before showing, keyed by the material's packageName and
                            // ad_id and the request's batch and posid; a missing material or
                            // request info passes null for those fields.
                            if (trvAd.getInteractionType() == 4) {
                                MaterialBean material = rewardvideoInfo.materialBean;
                                RequestInfo reqInfo = rewardvideoInfo.requestInfo;
                                trvAd.setDownloadListener(SdkDownloadStatusListenerManager.getInstance().maybeCreateDownloadStatusListener( trvAd,                                                   material == null ? null : material.packageName,
                                        reqInfo == null ? null : reqInfo.batch,
                                        reqInfo == null ? null : reqInfo.posid,
                                        material != null ? material.ad_id : null));
                            }
                            trvAd.showRewardVideoAd(activity);
                            CashLogUtil.log(position, "显示今日激励视频");
                            break;
                        }
                        if (adListener != null) {
                            adListener.onError();
                        }
                        break;
                    // Any other adType is reported as an error.
                    default:
                        if (adListener != null) {
                            adListener.onError();
                        }
                        break;
                }
            } else if (adListener != null) {
                adListener.onError();
            }
        }
    }

    /**
     * Bridges one channel's request result back to the pull: it decides whether the ad is shown or
     * cached, and it frees the loop to try the next channel.
     */
    private static class InnerRewardAdRequesterCallback extends RewardAdRequesterCallbackAdapter {


        final AtomicInteger workState; // 调用链工作状态:0为起始状态，1为结束状态，初始为0
        final AtomicInteger inProgress;
        final Semaphore semaphore;
        final String position;
        final AdPosition adPosition;

        private final DataCallback dataCallback;
        private final RewardAdCache rewardAdCache;

        public InnerRewardAdRequesterCallback(RewardVideoAdListener adListener, AtomicInteger workState, AtomicInteger inProgress, Semaphore semaphore, String position, AdPosition adPosition, DataCallback dataCallback, RewardAdCache rewardAdCache) {
            super(adListener);
            this.workState = workState;
            this.inProgress = inProgress;
            this.semaphore = semaphore;
            this.position = position;
            this.adPosition = adPosition;
            this.dataCallback = dataCallback;
            this.rewardAdCache = rewardAdCache;
        }

        @Override
        public void onClose(boolean rewardVerify) {
            if (adListener != null) {
                adListener.onRewardVerify(rewardVerify);
            }
        }

        @Override
        public void onFail() {
            // Runs on the caller's thread, unlike onSuccess; the decrement that reaches 0 releases
            // the permit, so the loop requests the next channel at once instead of waiting out 3
            // seconds.
            if (inProgress.decrementAndGet() == 0) {
                semaphore.release();
            }

            CashLogUtil.log(position, "请求失败,广告类型=" + adPosition.channel);
        }

        @Override
        public void onSuccess(final RewardVideoCacheInfo rewardvideoInfo) {
            if (rewardvideoInfo != null) {
                CashLogUtil.log(position, "请求成功，广告类型=" + adPosition.channel);
            } else {
                CashLogUtil.log(position, "请求失败,广告类型=" + adPosition.channel);
            }
            // Claiming the result and the decrement both happen in the posted runnable, so the
            // loop's next request waits until this runnable has run.
            CashLogicBridge.postOnMainThread(new Runnable() {
                @Override
                public void run() {
                    // A null info counts as answered but delivers nothing.
                    if (rewardvideoInfo != null) {
                        // Only a runnable that still sees 0 sets it to 1 and shows its ad; any
                        // later one finds 1.
                        if (workState.get() == 0) {
                            workState.set(1);
                            dataCallback.onLoad(rewardvideoInfo);
                        } else {
                            // 之前已经调用了onLoad，当前广告没有显示，需要缓存
                            rewardvideoInfo.rewardAdRequesterCallback = InnerRewardAdRequesterCallback.this;
                            // A result arriving after the timeout also lands here, so a late ad is
                            // kept for the next loadAd instead of being discarded.
                            rewardAdCache.add(rewardvideoInfo,false);
                        }
                    }
                    // Decremented only after the ad has been shown or cached; reaching 0 releases
                    // the permit for the loop.
                    if (inProgress.decrementAndGet() == 0) {
                        semaphore.release();
                    }
                }
            });
        }
    }
}
