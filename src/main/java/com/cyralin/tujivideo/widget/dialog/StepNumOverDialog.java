/*
 * Shows a full-screen, non-cancellable dialog in which the user can trade steps for gold or close
 * it. The constructor sets up the window and then looks up the views. The caller fills in the
 * totals with updateGold. Each click logs to BuriedPointUtils and EventTracker. An exchange is
 * handed to the ExchangeClickListener, and both close controls dismiss the dialog.
 */
package com.cyralin.tujivideo.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.tracker.EventTracker;
import com.cyralin.tujivideo.utils.BuriedPointUtils;

/**
 * 注释: 步数兑换dialog
 */
public class StepNumOverDialog extends WindowSizeDialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    private TextView timeText;
    private ExchangeClickListener clickListener;
    private RelativeLayout cancelLayout;
    private TextView exchangeText;
    private TextView exchangeCancelText;
    private TextView goldSumText;
    private TextView moneyCountText;
    private int countdown = 4;

    @Override
    public void onDismiss(DialogInterface dialog) {

    }

    public StepNumOverDialog(Context context) {
        super(context, R.style.dialog_tran_80);
        initWindow();
    }

    public void setClickListener(ExchangeClickListener listener) {
        this.clickListener = listener;
    }

    private void initWindow() {

        setContentView(R.layout.dialog_step_num_over);
        // The window setup runs after setContentView and before initViews, and the size settings
        // are fixed by apply() before the views are looked up.
        getWindow().setWindowAnimations(R.style.AnimCenter);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        setCanceledOnTouchOutside(false);
        // Back and outside taps are ignored, so the dialog closes only through the two cancel
        // controls or a caller's dismiss.
        setCancelable(false);
        setOnDismissListener(this);
        setGravity(2);
        setWidthRatio(0.0);
        setHeightDp(-1.0F);
        apply();
        initViews();

    }

    private void initViews() {

        timeText = (TextView) findViewById(R.id.tv_time);
        cancelLayout = (RelativeLayout) findViewById(R.id.rl_cancle);
        exchangeText = (TextView) findViewById(R.id.tv_exchange);
        exchangeCancelText = (TextView) findViewById(R.id.tv_exchange_cancel);
        goldSumText = (TextView) findViewById(R.id.tv_gold_sum);
        moneyCountText = (TextView) findViewById(R.id.tv_money_count);

        cancelLayout.setOnClickListener(this);
        exchangeText.setOnClickListener(this);
        exchangeCancelText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_exchange://立即兑换
                BuriedPointUtils.upLogEventClient("zouzou", "popup_frame", "lookvidexchgold", "click", null, "zouzou_13");
                // Called without a null check, so setClickListener must be called first; the
                // dialog stays open and the listener decides whether to dismiss it.
                clickListener.onExchangeClick(v);
                //点击立即兑换
                EventTracker.reportButtonEvent("bsdh", false);
                break;
            case R.id.tv_exchange_cancel:
                EventTracker.reportCancelEvent();
                // falls through to the close handling
            case R.id.rl_cancle:
                // Shared close path for both the close area and the cancel text; the cancel text
                // also reports a cancel event before arriving here.
                BuriedPointUtils.upLogEventClient("zouzou", "popup_frame", "giveexch", "click", null, "zouzou_14");
                //点击关闭
                EventTracker.reportDialogEvent("bsdh", false, false);
                // Dismissing runs the empty onDismiss callback registered in initWindow.
                dismiss();
                break;

        }
    }

    public void updateGold(int number, int balLance) {
        // Shows the balance after the exchange, as the raw sum of the current balance and the new
        // gold.
        goldSumText.setText(String.valueOf(
                balLance + number));
        // Converts the same sum to yuan at 10000 gold per yuan; for example balance 12000 plus
        // number 500 gives 12500, then 1.25, shown as "≈1.25元".
        double v = Double.parseDouble(String.valueOf(balLance + number)) / 10000;
        moneyCountText.setText("≈" + String.format("%.2f", v) + "元");

    }

    @Override
    public void show() {
        super.show();
        //展示弹框
        EventTracker.reportDialogEvent("bsdh", false, true);
        // The dialog event and the exchange button's exposure are both reported on every show.
        EventTracker.reportButtonEvent("bsdh", true);
    }

    public interface ExchangeClickListener {
        void onExchangeClick(View v);
    }

}
