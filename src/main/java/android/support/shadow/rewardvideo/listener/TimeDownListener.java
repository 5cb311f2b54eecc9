package android.support.shadow.rewardvideo.listener;

/**
 * 倒计时时间更新接口，用于激励视频的倒计时时间的详细更新
 */
public interface TimeDownListener {
    /**
     * 设置是否可见
     */
    void setVisibility(int visibility);

    /**
     * 剩余时间
     */
    void setOverage(int overage);

    /**
     * 总时长，
     */
    void setMax(int max);
}
