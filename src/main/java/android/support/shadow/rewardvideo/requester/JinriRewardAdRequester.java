/*
 * Loads a reward video through CSJRewardVideoSource and forwards the result to the caller's
 * Callback; RewardAdRequester.request uses it for SDK-mode requests of type "jinrisdk". On
 * download success, native2Wrapper timestamps the cache entry before onSuccess. Closing forwards
 * the finish flag, and any error becomes onFail with its message discarded. Unlike the DSP
 * requester, adType is left as the source set it.
 */
package android.support.shadow.rewardvideo.requester;

import android.support.shadow.model.RequestInfo;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;
import android.support.shadow.rewardvideo.helper.CSJRewardVideoSource;
import android.support.shadow.rewardvideo.listener.RewardVideoCallback;

import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

public class JinriRewardAdRequester extends RewardAdRequester<TTRewardVideoAd> {

    @Override
    public void doRequest(final RequestInfo requestInfo, final Callback callback) {
        // A fresh source per call keeps the single registered requester instance free of request
        // state.
        CSJRewardVideoSource csjRewardVideoSource = new CSJRewardVideoSource();

        csjRewardVideoSource.load(requestInfo, new RewardVideoCallback<TTRewardVideoAd>() {
            @Override
            public void onVideoDownloadSuccess(RewardVideoCacheInfo<TTRewardVideoAd> rewardVideoCache) {
                RewardVideoCacheInfo rewardVideoWrapper = native2Wrapper(rewardVideoCache, requestInfo);
                if (callback != null) {
                    callback.onSuccess(rewardVideoWrapper);
                }
            }

            @Override
            public void onAdClose(boolean isFinish) {
                if (callback != null) {
                    callback.onClose(isFinish);
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (callback != null) {
                    callback.onFail();
                }
            }
        });

    }

    @Override
    public RewardVideoCacheInfo native2Wrapper(RewardVideoCacheInfo<TTRewardVideoAd> rewardVideoCache, RequestInfo requestInfo) {
        rewardVideoCache.cacheTime  = System.currentTimeMillis();
        return rewardVideoCache;
    }

}
