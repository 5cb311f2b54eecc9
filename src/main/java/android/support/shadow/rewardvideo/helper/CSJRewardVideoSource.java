/*
 * Loads one reward video through the SDK's TTAdNative, using the appid and posid from the
 * session's request, and reports each stage back to that session. doLoad prepares the session's
 * RewardVideoCacheInfo, builds an AdSlot and starts the request. The static listener then stores
 * the loaded ad in the cache info and calls onCache. It also forwards show, click and close from
 * the ad's interaction callbacks to the same session, and sends load errors to session.onError.
 */
package android.support.shadow.rewardvideo.helper;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.manager.TTAdManagerHolder;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class CSJRewardVideoSource extends SdkRewardVideoSource<TTRewardVideoAd> {
    @Override
    protected void doLoad(final RewardVideoRequestSession<TTRewardVideoAd> session) {

        String appid = session.requestInfo.appid;
        String posid = session.requestInfo.posid;

        // Created before the request so the load callback has somewhere to put the ad. adType
        // copies the request type, which RewardAdCache later matches against.
        session.rewardVideoCacheInfo = new RewardVideoCacheInfo<>();
        session.rewardVideoCacheInfo.adType = session.requestInfo.type;
        session.rewardVideoCacheInfo.requestInfo = session.requestInfo;

        TTAdNative mTTAdNative = TTAdManagerHolder.getInstance(CashLogicBridge.getContext()).setAppId(appid).createAdNative(CashLogicBridge.getContext());
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(posid)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .setRewardName("猪币") //奖励的名称
                .setRewardAmount(1)   //奖励的数量
                .setUserID("")//用户id,必传参数
                .setOrientation(1) //期望视频的播放方向
                .build();
        InnerRewardVideoObListener rewardVideoObListener = new InnerRewardVideoObListener(session);

        //请求广告
        session.onStartRequest();
        // Runs after session.onStartRequest, so the session records the start before any load or
        // error callback can reach it.
        mTTAdNative.loadRewardVideoAd(adSlot, rewardVideoObListener);
    }

    /**
     * Stays referenced by the ad's interaction listener after loading, since that listener reads
     * this session field. A null session turns every forwarding call into a no-op.
     */
    private static class InnerRewardVideoObListener implements TTAdNative.RewardVideoAdListener {
        RewardVideoRequestSession<TTRewardVideoAd> session;

        public InnerRewardVideoObListener(RewardVideoRequestSession<TTRewardVideoAd> session) {
            this.session = session;
        }

        @Override
        public void onError(int code, String message) {
            if (this.session != null) {
                this.session.onError(code, message);
            }
        }

        /**
         * Video caching is not reported to the session; readiness is signalled only through
         * onRewardVideoAdLoad.
         */
        @Override
        public void onRewardVideoCached() {
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
            if (this.session != null) {
                // The ad is stored before onCache so the session can find it in the cache info.
                // The interaction listener below is attached only after onCache returns.
                this.session.rewardVideoCacheInfo.info = ad;
                this.session.onCache();

            }


            //设置广告的交互回调
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                @Override
                public void onAdShow() {
                    if (InnerRewardVideoObListener.this.session != null) {
                        InnerRewardVideoObListener.this.session.onShow();
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (InnerRewardVideoObListener.this.session != null) {
                        InnerRewardVideoObListener.this.session.onClick();
                    }
                }

                @Override
                public void onAdClose() {
                    if (InnerRewardVideoObListener.this.session != null) {
                        InnerRewardVideoObListener.this.session.onClose();
                    }
                }

                //视频播放完成回调
                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onVideoError() {
                }

                //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {

                }

                @Override
                public void onSkippedVideo() {

                }
            });

        }


    }


}
