/*
 * Template for SDK-backed reward-video sources: load is final and wraps every request in a fresh
 * RewardVideoRequestSession holding its request info and callback, so doLoad implementations
 * report through that session instead of the raw callback.
 */
package android.support.shadow.rewardvideo.helper;

import android.support.shadow.model.RequestInfo;
import android.support.shadow.rewardvideo.listener.RewardVideoCallback;

public abstract class SdkRewardVideoSource<T> implements IRewardVideoSource<T> {

    @Override
    public final void load(RequestInfo requestInfo, RewardVideoCallback<T> rewardVideoCallback) {
        RewardVideoRequestSession<T> rewardVideoRequestSession = new RewardVideoRequestSession<>();//每一次请求创建一个实例
        rewardVideoRequestSession.requestInfo = requestInfo;
        rewardVideoRequestSession.rewardVideoCallback = rewardVideoCallback;
        doLoad(rewardVideoRequestSession);
    }

    protected abstract void doLoad(RewardVideoRequestSession<T> rewardVideoRequestSession);

}
