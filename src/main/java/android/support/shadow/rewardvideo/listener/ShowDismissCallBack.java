/*
 * Callback pair notified when a dialog is shown and when it is dismissed.
 */
package android.support.shadow.rewardvideo.listener;

public interface ShowDismissCallBack {
    void dialogShow();
    void dialogDismiss();
}
