/*
 * Base for RewardAdRequester.Callback implementations that carries a replaceable
 * RewardVideoAdListener in a public field; subclasses notify whatever listener it currently holds,
 * and setAdListener can swap it later.
 */
package android.support.shadow.rewardvideo.listener;

import android.support.shadow.rewardvideo.requester.RewardAdRequester;

public abstract class RewardAdRequesterCallbackAdapter implements RewardAdRequester.Callback {

    public RewardVideoAdListener adListener;

    public RewardAdRequesterCallbackAdapter(RewardVideoAdListener adListener) {
        this.adListener = adListener;
    }

    public void setAdListener(RewardVideoAdListener adListener) {
        this.adListener = adListener;
    }
}
