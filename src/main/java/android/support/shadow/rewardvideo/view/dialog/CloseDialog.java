/*
 * Two-button confirmation dialog shown over the reward video: tapping give-up or continue
 * dismisses it and then reports the choice to an OnBtnClickListener. The listener can be given in
 * the constructor or replaced later through the setter; with none set, a tap only dismisses.
 * Touches outside and the back key do nothing, so a button tap is the only way to close it.
 */
package android.support.shadow.rewardvideo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.shadow.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class CloseDialog extends Dialog implements View.OnClickListener {
    private Context mContext;
    private TextView mTvGiveUp;
    private TextView mTvContinue;
    private OnBtnClickListener mOnClickBtnListener;

    public CloseDialog(@NonNull Context context, OnBtnClickListener listener) {
        super(context, R.style.WeslyDialog);
        mContext = context;
        mOnClickBtnListener = listener;
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.rewardvideo_close_dialog, null);

        super.setContentView(view);

        mTvGiveUp = view.findViewById(R.id.tv_give_up);
        mTvContinue = view.findViewById(R.id.tv_continue);

        mTvGiveUp.setOnClickListener(this);
        mTvContinue.setOnClickListener(this);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(View v) {
        // Dismissal happens before the callback, so the listener already sees the dialog closed
        // and may open another dialog or finish the host.
        int viewId = v.getId();
        if (viewId == R.id.tv_give_up) {
            dismiss();
            if (mOnClickBtnListener != null) {
                mOnClickBtnListener.onClickGiveupBtn();
            }
        } else if (viewId == R.id.tv_continue) {
            dismiss();
            if (mOnClickBtnListener != null) {
                mOnClickBtnListener.onClickContinueBtn();
            }
        }
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onBackPressed() {
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnClickBtnListener = listener;
    }

    /**
     * Each method is called once per tap on its button, after the dialog has been dismissed.
     */
    public interface OnBtnClickListener {

        void onClickGiveupBtn();

        void onClickContinueBtn();

    }
}
