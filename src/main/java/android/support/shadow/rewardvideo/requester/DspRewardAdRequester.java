/*
 * Loads a reward video through a DspRewardvideoAd built from the request and relays each outcome
 * to the caller's Callback. A downloaded video is stamped with the current time and tagged "dsp"
 * by native2Wrapper before onSuccess. Close events pass through as onClose with their finish flag.
 * Errors become onFail, and the error text is dropped. RewardAdRequester.request selects this
 * requester for server-API requests.
 */
package android.support.shadow.rewardvideo.requester;

import android.support.shadow.model.RequestInfo;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;
import android.support.shadow.rewardvideo.helper.DspRewardvideoAd;
import android.support.shadow.rewardvideo.listener.RewardVideoCallback;

public class DspRewardAdRequester extends RewardAdRequester<DspRewardvideoAd> {

    @Override
    public void doRequest(final RequestInfo requestInfo, final Callback callback) {
        // A new ad object is built for every request, so the one shared requester instance holds
        // no per-request state.
        DspRewardvideoAd dspRewardvideoAd = new DspRewardvideoAd(requestInfo);
        dspRewardvideoAd.preLoadAd(new RewardVideoCallback<DspRewardvideoAd>() {
            @Override
            public void onVideoDownloadSuccess(RewardVideoCacheInfo<DspRewardvideoAd> rewardVideoCacheInfo) {
                RewardVideoCacheInfo rewardVideoWrapper = native2Wrapper(rewardVideoCacheInfo, requestInfo);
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
    public RewardVideoCacheInfo native2Wrapper(RewardVideoCacheInfo<DspRewardvideoAd> rewardVideoCache, RequestInfo requestInfo) {
        rewardVideoCache.cacheTime  = System.currentTimeMillis();
        rewardVideoCache.adType = "dsp";
        return rewardVideoCache;
    }

}
