/*
 * A Dialog that the back key cannot close, and that reports its own show and dismiss to an
 * optional ShowDismissCallBack.
 */
package android.support.shadow.rewardvideo.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.shadow.rewardvideo.listener.ShowDismissCallBack;
import android.view.KeyEvent;

/**
 * 修改返回事件
 */
public class DownBaseDialog extends Dialog {



    public DownBaseDialog(@NonNull Context context) {
        super(context);
    }

    public DownBaseDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Optional; while null, show and dismiss behave like a plain Dialog.
     */
    private ShowDismissCallBack mCallBack;

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Consuming the back key here means pressing back alone never closes the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void setmCallBack(ShowDismissCallBack mCallBack) {
        this.mCallBack = mCallBack;
    }

    @Override
    public void show() {
        super.show();
        if (mCallBack != null){
            // Notified after super.show, so the window is already shown when the listener runs.
            mCallBack.dialogShow();
        }
    }

    @Override
    public void dismiss() {
        // Notified before super.dismiss, while the dialog is still showing.
        if (mCallBack != null){
            mCallBack.dialogDismiss();
        }
        super.dismiss();
    }
}
