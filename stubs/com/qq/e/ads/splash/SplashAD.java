// Stand-in for the GDT (Tencent Youlianghui / union SDK 4.x) SplashAD. There is no ad server: the
// ad is a plain placeholder naming the SDK and the position id, with a "skip" button, put into the
// given container on the main thread.
// The listener then hears, as from the SDK: onADPresent, onADExposure, onADTick with the time left
// (5 s countdown, every second), and onADDismissed when the countdown ends or "skip" is tapped; a
// tap on the ad gives onADClicked.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

public class SplashAD {
    private static final long COUNT_DOWN_MILLIS = 5000;

    private final Activity activity;
    private final String appId;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TextView skipView;
    private long millisLeft = COUNT_DOWN_MILLIS;
    private boolean dismissed;

    public SplashAD(Activity activity, String appId, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                show(container);
            }
        });
    }

    private void show(ViewGroup container) {
        FrameLayout adView = new FrameLayout(activity);
        adView.setBackgroundColor(Color.parseColor("#EEEEEE"));
        TextView content = new TextView(activity);
        content.setText("广点通开屏广告 " + posId);
        content.setTextSize(28);
        content.setTextColor(Color.DKGRAY);
        content.setGravity(Gravity.CENTER);
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onADClicked();
            }
        });
        adView.addView(content, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        skipView = new TextView(activity);
        skipView.setTextColor(Color.WHITE);
        skipView.setBackgroundColor(Color.parseColor("#66000000"));
        skipView.setPadding(24, 12, 24, 12);
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        skipParams.setMargins(0, 48, 48, 0);
        adView.addView(skipView, skipParams);
        container.addView(adView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        listener.onADPresent();
        listener.onADExposure();
        showTick();
        handler.postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            millisLeft -= 1000;
            if (millisLeft > 0) {
                showTick();
                handler.postDelayed(this, 1000);
            } else {
                millisLeft = 0;
                listener.onADTick(0);
                dismiss();
            }
        }
    };

    private void showTick() {
        skipView.setText("跳过 " + (millisLeft / 1000));
        listener.onADTick(millisLeft);
    }

    private void dismiss() {
        handler.removeCallbacks(tick);
        if (!dismissed) {
            dismissed = true;
            listener.onADDismissed();
        }
    }
}
