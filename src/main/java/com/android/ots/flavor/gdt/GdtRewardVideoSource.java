/*
 * Loads a reward video through RewardVideoAD and reports its progress to a
 * RewardVideoRequestSession. doLoad builds the ad with a listener bound to the session and stores
 * a RewardVideoCacheInfo holding the ad on the session. It then marks the request started and only
 * after that calls loadAD, so the session holds its cache info before loading begins. The nested
 * listener forwards cache, show, click, close and error events to the session and ignores the
 * others.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;
import android.support.shadow.rewardvideo.helper.RewardVideoRequestSession;
import android.support.shadow.rewardvideo.helper.SdkRewardVideoSource;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;

public class GdtRewardVideoSource extends SdkRewardVideoSource<RewardVideoAD> {

    @Override
    protected void doLoad(RewardVideoRequestSession<RewardVideoAD> requestSession) {
        GdtRewardVideoSessionListener sessionListener = new GdtRewardVideoSessionListener(requestSession);
        // The request's appid goes into the second RewardVideoAD argument, through a local named
        // batch.
        String batch = requestSession.requestInfo.appid;
        String posid = requestSession.requestInfo.posid;
        RewardVideoAD mRewardAd = new RewardVideoAD(
                CashLogicBridge.getContext(),
                batch,
                posid,
                sessionListener
        );
        // info holds the ad object itself, which GdtAdHelper.validate and showAd later read and
        // cast.
        RewardVideoCacheInfo<RewardVideoAD> cacheInfo = new RewardVideoCacheInfo<>();
        cacheInfo.adType = requestSession.requestInfo.type;
        cacheInfo.requestInfo = requestSession.requestInfo;
        cacheInfo.info = mRewardAd;
        requestSession.rewardVideoCacheInfo = cacheInfo;
        requestSession.onStartRequest();
        mRewardAd.loadAD();
    }

    /**
     * Being a static nested class, the listener holds a reference only to the session, not to the
     * source.
     */
    private static class GdtRewardVideoSessionListener implements RewardVideoADListener {
        private RewardVideoRequestSession session;

        public GdtRewardVideoSessionListener(RewardVideoRequestSession session) {
            this.session = session;
        }

        @Override
        public void onADLoad() {

        }

        @Override
        public void onVideoCached() {
            // Caching the video is the event passed to the session; onADLoad above does nothing.
            session.onCache();
        }

        @Override
        public void onADShow() {
            if (session != null) {
                session.onShow();
            }

        }

        @Override
        public void onADExpose() {

        }

        @Override
        public void onReward() {

        }

        @Override
        public void onADClick() {
            if (session != null) {
                session.onClick();
            }

        }

        @Override
        public void onVideoComplete() {

        }

        @Override
        public void onADClose() {
            if (session != null) {
                session.onClose();
            }
        }

        @Override
        public void onError(AdError adError) {
            if (session != null) {
                // The SDK's error code and message are passed through unchanged.
                session.onError(adError.getErrorCode(), adError.getErrorMsg());
            }
        }

    }
}
