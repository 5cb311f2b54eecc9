/*
 * Adapts GdtRewardVideoSource to the RewardAdRequester contract. doRequest starts a load and turns
 * each source callback into the matching Callback call. On success, native2Wrapper stamps the
 * cache info before it is passed on.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.model.RequestInfo;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;
import android.support.shadow.rewardvideo.listener.RewardVideoCallback;
import android.support.shadow.rewardvideo.requester.RewardAdRequester;

import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class GdtRewardVideoRequester extends RewardAdRequester<RewardVideoAD> {
    @Override
    public void doRequest(RequestInfo requestInfo, Callback callback) {
        // A fresh source is created for every request, so no state is shared between requests.
        new GdtRewardVideoSource().load(requestInfo, new RewardVideoCallback<RewardVideoAD>() {

            @Override
            public void onVideoDownloadSuccess(RewardVideoCacheInfo<RewardVideoAD> cacheInfo) {
                // native2Wrapper modifies cacheInfo in place and returns that same object.
                final RewardVideoCacheInfo cacheInfoWrapper = native2Wrapper(cacheInfo, requestInfo);
                if (callback != null) {
                    callback.onSuccess(cacheInfoWrapper);
                }
            }

            @Override
            public void onAdClose(boolean valid) {
                if (callback != null) {
                    callback.onClose(valid);
                }
            }

            @Override
            public void onError(String message) {
                // The error message is dropped, because Callback.onFail takes no arguments.
                if (callback != null) {
                    callback.onFail();
                }
            }

        });
    }

    @Override
    public RewardVideoCacheInfo native2Wrapper(RewardVideoCacheInfo<RewardVideoAD> cacheInfo, RequestInfo requestInfo) {
        // cacheTime uses wall-clock milliseconds, whereas GdtAdHelper.validate checks expiry
        // against elapsedRealtime.
        cacheInfo.cacheTime = System.currentTimeMillis();
        cacheInfo.adType = requestInfo.type;

        return cacheInfo;
    }
}
