// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x): the SDK's reward video object.
// showRewardVideoAd opens the SDK's full-screen activity (TTRewardVideoActivity), which
// plays a placeholder "video" and reports back here.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Intent;

class RewardVideoAdImpl implements TTRewardVideoAd {
    /** The ad being shown; the activity picks it up (one reward video on screen at a time). */
    private static RewardVideoAdImpl showing;

    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    RewardVideoAdImpl(AdSlot slot) {
        this.rewardName = slot.rewardName;
        this.rewardAmount = slot.rewardAmount;
    }

    @Override
    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    /** Interaction type 3: landing page. */
    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public void showRewardVideoAd(Activity activity) {
        showing = this;
        activity.startActivity(new Intent(activity, TTRewardVideoActivity.class));
    }

    /** Hands the ad being shown to the activity, once. */
    static RewardVideoAdImpl takeShowing() {
        RewardVideoAdImpl ad = showing;
        showing = null;
        return ad;
    }

    void onShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    void onBarClick() {
        if (listener != null) {
            listener.onAdVideoBarClick();
        }
    }

    /** The video played to its end: completion first, then the reward check. */
    void onComplete() {
        if (listener != null) {
            listener.onVideoComplete();
            listener.onRewardVerify(true, rewardAmount, rewardName);
        }
    }

    void onClose() {
        if (listener != null) {
            listener.onAdClose();
        }
    }
}
