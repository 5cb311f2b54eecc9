/*
 * Generic contract for a reward-video source: it loads an ad for a request and reports through a
 * typed callback.
 */
package android.support.shadow.rewardvideo.helper;

import android.support.shadow.model.RequestInfo;
import android.support.shadow.rewardvideo.listener.RewardVideoCallback;

public interface IRewardVideoSource<T> {

    void load(RequestInfo info, RewardVideoCallback<T> rewardVideoCallback);
}
