/*
 * Playback error prompt whose single clickable root either retries or closes. The choice depends
 * on the retry count passed to show(int) and on whether the network is available. show stores the
 * count, displays the dialog and sets the label to either the close or the continue text. A tap
 * dismisses the dialog and calls onClickTryBtn or onClickCloseBtn on the listener, while outside
 * touches and the back key are ignored.
 */
package android.support.shadow.rewardvideo.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ErrorDialog extends Dialog {
    private Context mContext;
    private LinearLayout mLayoutRoot;
    private TextView mTvDesc;
    private OnBtnClickListener mOnClickBtnListener;
    /**
     * Retry count from the last show(int), compared with 3 to decide whether retrying is still
     * offered.
     */
    private int mErrorRetryCount;

    public ErrorDialog(@NonNull Context context) {
        this(context, R.style.WeslyDialog);
    }

    public ErrorDialog(@NonNull Context context,int dialogStyleRes) {
        super(context,dialogStyleRes);
        mContext = context;
        initView();
    }

    private void initView() {
        View view  = LayoutInflater.from(mContext).inflate(R.layout.error_dialog, null);

        super.setContentView(view);

        mLayoutRoot = view.findViewById(R.id.ll_root);
        mTvDesc = view.findViewById(R.id.tv_desc);

        mLayoutRoot.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   dismiss();
                   // The choice is worked out again at tap time, so if the network drops after the
                   // dialog opened, the tap closes even though the label offered to continue.
                   if (!isShowCloseBtn()) {
                       if (mOnClickBtnListener != null) {
                           mOnClickBtnListener.onClickTryBtn();
                       }
                   } else {
                       if (mOnClickBtnListener != null) {
                           mOnClickBtnListener.onClickCloseBtn();
                       }
                   }
               }
           });
        setCanceledOnTouchOutside(false);
    }

    public void show(int retryCount) {
        mErrorRetryCount = retryCount;
        show();
        mTvDesc.setText(isShowCloseBtn()? CashLogicBridge.getString(R.string.shadow_close)
                : CashLogicBridge.getString(R.string.continue_play));
    }

    /**
     * Close wins when the network is down or the count has reached three. With the network up,
     * counts 0 to 2 take the retry path and count 3 or more takes close.
     */
    private boolean isShowCloseBtn() {
        boolean isOverRetryCount = mErrorRetryCount >= 3;
        //如果网络不可用或重试次数过多则显示关闭按钮
        return !CashLogicBridge.isNetworkAvailable(mContext) ||  isOverRetryCount;
    }

    @Override
    public void onBackPressed() {
    }

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        mOnClickBtnListener = listener;
    }

    public interface OnBtnClickListener {
        void onClickTryBtn();
        void onClickCloseBtn();
    }
}
