package android.support.shadow.rewardvideo.listener;

/**
 * <p>@Description: 激励视频广告的显示回调</p>
 */
public interface RewardVideoAdListener {

    /**
     * 激励有效
     */
    void onRewardVerify(boolean rewardVerify);

    /**
     * 失败了
     */
    void onError();
}
