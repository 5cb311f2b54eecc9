/*
 * Outcome of one reward-video request; RewardVideoRequestSession calls it from onCache, onError
 * and onClose, the last always passing true.
 */
package android.support.shadow.rewardvideo.listener;

import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;

public interface RewardVideoCallback<T> {
    void onVideoDownloadSuccess(RewardVideoCacheInfo<T> rewardVideoCacheInfo);

    void onError(String errMsg);

    void onAdClose(boolean rewardVerify);
}
