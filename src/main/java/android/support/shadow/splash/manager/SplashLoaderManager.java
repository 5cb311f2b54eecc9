/*
 * Builds and runs the splash-ad request sequence for one screen. The constructor creates three
 * loaders that share the same activity, view and controller, and registers them in a list. The
 * lifecycle methods onResume, onPause and clearAll pass their calls to every loader in that list.
 * load asks the slot's ad manager for a strategy list, trims it by splash type and hands it to
 * pullAd. pullAd starts one background thread that tries the strategies in order, moving on when
 * earlier ones have all failed or a timeout passes. A success calls the controller's
 * splashAdPresent.
 */
package android.support.shadow.splash.manager;

import android.app.Activity;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.manager.AdManagerFactory;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.AdStrategy;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.model.SceneInfo;
import android.support.shadow.splash.SplashInfo;
import android.support.shadow.splash.listener.AdsLoadListener;
import android.support.shadow.splash.listener.IAdLoadCallback;
import android.support.shadow.splash.listener.ISplashController;
import android.support.shadow.splash.listener.ISplashLoader;
import android.support.shadow.splash.loader.AdxSplashLoader;
import android.support.shadow.splash.loader.JinriSplashLoader;
import android.support.shadow.splash.view.SplashView;
import android.support.shadow.utils.AdUtil;
import android.support.shadow.utils.CashLogUtil;

import com.android.ots.flavor.gdt.GdtSplashLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashLoaderManager {

    /**
     * Created lazily by addListener. The constructor fills it in the order mGdtSplashLoader,
     * mTTSplashLoader, mAdxSplashLoader, and that order is the order in which the lifecycle
     * methods call the loaders.
     */
    private ArrayList<ISplashLoader> mListenerList;
    private final AdxSplashLoader mAdxSplashLoader;
    private final JinriSplashLoader mTTSplashLoader;
    private final GdtSplashLoader mGdtSplashLoader;
    private final SplashInfo mSplashInfo;
    private ISplashController mSplashController;
    /**
     * Written only through setSplashAdShow; nothing in this class sets it from the load results.
     */
    private boolean isSplashAdShow;

    /**
     * Each loader receives this manager plus the shared view and controller, so they all exist
     * before load can dispatch to them.
     */
    public SplashLoaderManager(Activity activity, SplashView splashView, ISplashController splashController, SplashInfo splashInfo) {
        mSplashController = splashController;
        mSplashInfo = splashInfo;
        mGdtSplashLoader = new GdtSplashLoader(this, activity, splashView, splashController);
        mTTSplashLoader = new JinriSplashLoader(this, activity, splashView, splashController);
        mAdxSplashLoader = new AdxSplashLoader(this, activity, splashView, splashController);
        addListener(mGdtSplashLoader);
        addListener(mTTSplashLoader);
        addListener(mAdxSplashLoader);
    }

    /**
     * Appends without checking for duplicates, so a loader added twice receives every lifecycle
     * call twice.
     */
    public void addListener(ISplashLoader listener) {
        if (mListenerList == null) {
            mListenerList = new ArrayList<>();
        }

        mListenerList.add(listener);
    }

    /**
     * Calls stopCount on every registered loader and skips null entries; does nothing when the
     * list was never created.
     */
    public void clearAll() {
        if (mListenerList != null && mListenerList.size() > 0) {
            for (int i = 0; i < mListenerList.size(); i++) {
                ISplashLoader listener = mListenerList.get(i);
                if (listener != null) {
                    listener.stopCount();
                }
            }
        }
    }

    /**
     * 开屏广告是否展示中
     */
    public boolean isSplashAdShow() {
        return isSplashAdShow;
    }

    /**
     * Returns without touching adLoadCallback when the slot has no strategy or the strategy yields
     * a null or empty list, so the caller gets no failure signal in those cases.
     */
    public void load(final IAdLoadCallback adLoadCallback) {
        List<AdPosition> srcStrategyList;
        final AdStrategy adStrategy = AdManagerFactory.createManager(mSplashInfo.slot).getAdStrategy();
        if (adStrategy != null) {
            srcStrategyList = adStrategy.calc(false);

            if (srcStrategyList != null && !srcStrategyList.isEmpty()) {
                // 按开屏类型限制参与轮询的策略数
                int splashAdCount = 3;
                // Type 1 allows two strategies; types 0, 2 and any other value allow three. For
                // example, five strategies with type 1 become the first two.
                if (mSplashInfo.splashType == 0) {
                    splashAdCount = 3;
                } else if (mSplashInfo.splashType == 1) {
                    splashAdCount = 2;
                } else if (mSplashInfo.splashType == 2) {
                    splashAdCount = 3;
                }

                if(srcStrategyList.size() > splashAdCount) {
                    // Copies the sublist so the trimmed list is no longer a view backed by the
                    // strategy's own list.
                    srcStrategyList  = new ArrayList<>(srcStrategyList.subList(0, splashAdCount));
                }


                final List<AdPosition> finalStrategies = srcStrategyList;

                pullAd(finalStrategies, adLoadCallback);
            }

        }
    }

    public void onResume() {
        if (mListenerList != null && mListenerList.size() > 0) {
            for (int i = 0; i < mListenerList.size(); i++) {
                ISplashLoader listener = mListenerList.get(i);
                if (listener != null) {
                    listener.onResume();
                }
            }
        }
    }

    public void onPause() {
        if (mListenerList != null && mListenerList.size() > 0) {
            for (int i = 0; i < mListenerList.size(); i++) {
                ISplashLoader listener = mListenerList.get(i);
                if (listener != null) {
                    listener.onPause();
                }
            }
        }
    }


    /**
     * 广告请求
     *
     * @param list
     * @param adLoadCallback
     */
    private void pullAd(final List<AdPosition> list, final IAdLoadCallback adLoadCallback) {
        // A guard for direct callers, since load already skips empty lists.
        if (list == null || list.size() == 0) {
            return;
        }

        // In test mode, logs the channels in request order, joined by commas.
        if(CashLogUtil.isTestIme()) {
            StringBuilder sb = new StringBuilder();
            for(int i = 0 ; i < list.size(); i++) {
                sb.append(list.get(i).channel);
                if(i != list.size()-1) {
                    sb.append(",");
                }
            }
            CashLogUtil.log("open_cold", "after random, sequence is "+ sb.toString());
        }

        // Runs off the calling thread because each iteration may block on the semaphore for up to
        // 1200 ms.
        new Thread("splash-load-ad") {
            @Override
            public void run() {
                final AtomicInteger state = new AtomicInteger(0); // 0 全fail，1 success
                final AtomicInteger taskCount = new AtomicInteger(0); // 已经add的任务数
                // Starts with one permit so the first strategy is requested without waiting. Later
                // permits come only from a success or from every started request having failed.
                final Semaphore semaphore = new Semaphore(1);
                for (int i = 0; i < list.size(); i++) {
                    try {
                        // Waits up to 1200 ms, and both the boolean result and an interruption are
                        // ignored. After the timeout the next strategy is requested while earlier
                        // ones may still be pending. For example, three requests that never answer
                        // are started at about 0, 1200 and 2400 ms.
                        semaphore.tryAcquire(1200, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Counts requests started and not yet failed; when a failure brings the count
                    // to zero, the loop is released before the timeout.
                    taskCount.incrementAndGet();
                    // A success from any earlier request ends the loop, so later strategies are
                    // never requested.
                    if (state.get() == 1) {
                        break;
                    }

                    final AdPosition adPosition = list.get(i);
                    String pageType = "open";
                    final SceneInfo sceneInfo = new SceneInfo(mSplashInfo.slot,
                            "open",
                            "null",
                            "null",
                            "A" + pageType.toUpperCase(),
                            125,
                            0
                    );
                    sceneInfo.gameType = mSplashInfo.gametype;
                    final RequestInfo requestInfo = new RequestInfo.Builder().
                            setType(adPosition.channel).
                            setAppid(adPosition.appId).
                            setPosid(adPosition.positionId).
                            setMode(adPosition.mode).
                            setCount(adPosition.adCount)
                            .setPlatform(AdUtil.findPlatform(adPosition.channel))
                            .setSceneInfo(sceneInfo)
                            .build();
                    // Priority is the 1-based position in the trimmed list.
                    requestInfo.priority = i + 1;
                    requestInfo.pagetype = sceneInfo.pageType;
                    final int fPos = i;
                    AdsLoadListener adsListener = new AdsLoadListener() {
                        // Only a failure of the last strategy in the list reports onAdFail. With
                        // three strategies, failures at index 0 and 1 are only logged, while index
                        // 2 reports even if an earlier request is still pending.
                        @Override
                        public void onFail() {
                            // 广告获取失败
                            if (fPos == list.size() - 1 && adLoadCallback != null) {
                                adLoadCallback.onAdFail();
                            }
                            CashLogUtil.log("open_cold", "广告获取失败，策略为：" + adPosition);
                            if (taskCount.decrementAndGet() == 0) {
                                semaphore.release();
                            }
                        }

                        @Override
                        public void onSuccess(List<NewsEntity> newsList) {
                            // 广告获取成功
                            CashLogUtil.log("open_cold", "当前展示广告的策略为：" + adPosition);
                            // Sets the flag so the loop stops at its next check, and frees the
                            // waiting loop at once instead of after the timeout.
                            state.set(1);
                            semaphore.release();
                            mSplashController.splashAdPresent();
                        }
                    };

                    // SDK strategies go to the loader matching their channel, and SERVER_API
                    // strategies go to the Adx loader. Any other mode is treated as an immediate
                    // failure without calling onFail.
                    if (adPosition != null && "SDK".equals(adPosition.mode)) {
                        // sdk调用
                        switch (adPosition.channel) {
                            case "gdtsdk":
                                mGdtSplashLoader.setData(requestInfo, adsListener);
                                mGdtSplashLoader.loadAd();
                                break;
                            case "jinrisdk":
                                mTTSplashLoader.setData(requestInfo, adsListener);
                                mTTSplashLoader.loadAd();
                                break;
                            // For an unknown SDK channel, takes back this iteration's count, so
                            // the loop does not wait the full timeout when nothing else is
                            // pending.
                            default:
                                if (taskCount.decrementAndGet() == 0) {
                                    semaphore.release();
                                }
                                break;
                        }
                    } else if (adPosition != null && "SERVER_API".equals(adPosition.mode)) {
                        mAdxSplashLoader.setData(requestInfo, adsListener);
                        mAdxSplashLoader.loadAd();
                    } else {
                        if (taskCount.decrementAndGet() == 0) {
                            semaphore.release();
                        }
                    }
                }
            }
        }.start();

    }

    public void setSplashAdShow(boolean splashAdShow) {
        isSplashAdShow = splashAdShow;
    }

}
