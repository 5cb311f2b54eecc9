/*
 * Carries one loaded ad of payload type T together with its request, position, material and
 * requester callback, as stored in RewardAdCache. There, adType selects the validity check and
 * cacheTime is compared against System.currentTimeMillis.
 */
package android.support.shadow.rewardvideo.bean;

import android.support.shadow.bean.MaterialBean;
import android.support.shadow.model.AdPosition;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.rewardvideo.listener.RewardAdRequesterCallbackAdapter;
import android.support.shadow.rewardvideo.listener.RewardVideoAdListener;

public class RewardVideoCacheInfo<T> {
    public String adType;
    // 请求信息
    public RequestInfo requestInfo;
    // 广告位的信息
    public AdPosition adPosition;
    // 广告的物料
    public MaterialBean materialBean;
    // 广告数据
    public T info;
    // 回调信息
    public RewardAdRequesterCallbackAdapter rewardAdRequesterCallback;
    public boolean isFromQueue;

    public long cacheTime;

    /**
     * Does nothing until rewardAdRequesterCallback has been set.
     */
    public void setRewardVideoAdListener(RewardVideoAdListener adListener) {
        if (rewardAdRequesterCallback != null) {
            rewardAdRequesterCallback.setAdListener(adListener);
        }

    }

}
