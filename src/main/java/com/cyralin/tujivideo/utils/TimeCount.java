/*
 * Counts down on a TextView: each tick disables it and shows the whole seconds left, and the
 * finish re-enables it with retry text. The caller must call start(). With a null TextView, both
 * callbacks do nothing.
 */
package com.cyralin.tujivideo.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复“重新获取”
 */
public class TimeCount extends CountDownTimer {
    private TextView textView;

    public TimeCount(long millisInFuture, long countDownInterval, TextView textView) {
        super(millisInFuture, countDownInterval);
        this.textView = textView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (textView == null) return;
        textView.setClickable(false);
        textView.setEnabled(false);
        // Integer division truncates, so 59999 ms shows "59s".
        textView.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        if (textView == null) return;
        textView.setText("重新获取");
        textView.setClickable(true);
        textView.setEnabled(true);
    }
}
