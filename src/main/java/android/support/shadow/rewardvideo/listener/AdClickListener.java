/*
 * Two callbacks that separate an ordinary click from a click on the action button.
 */
package android.support.shadow.rewardvideo.listener;

public interface AdClickListener {
    /**
     * 点击按钮
     */
    void onNormalClick();

    /**
     * 操作按钮被点击
     */
    void onActionClick();
}
