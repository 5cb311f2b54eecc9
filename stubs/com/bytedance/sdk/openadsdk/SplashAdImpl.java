// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x): the SDK's splash ad object. Its view
// is a plain placeholder naming the SDK and the ad's code id, with a "skip" button. When the view is put on screen the listener gets
// onAdShow and a 5 s countdown starts; "skip" gives onAdSkip, the end of the countdown onAdTimeOver,
// a tap elsewhere onAdClicked - the callbacks and order of the SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class SplashAdImpl implements TTSplashAd {
    private static final int COUNT_DOWN_SECONDS = 5;
    /** Interaction type 3: landing page. */
    private static final int INTERACTION_TYPE = 3;

    private final Context context;
    private final String codeId;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private FrameLayout splashView;
    private TextView skipView;
    private int secondsLeft = COUNT_DOWN_SECONDS;
    private boolean finished;

    SplashAdImpl(Context context, String codeId) {
        this.context = context;
        this.codeId = codeId;
    }

    @Override
    public View getSplashView() {
        if (splashView == null) {
            splashView = new FrameLayout(context);
            splashView.setBackgroundColor(Color.parseColor("#EEEEEE"));
            TextView content = new TextView(context);
            content.setText("穿山甲开屏广告 " + codeId);
            content.setTextSize(28);
            content.setTextColor(Color.DKGRAY);
            content.setGravity(Gravity.CENTER);
            splashView.addView(content, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            skipView = new TextView(context);
            skipView.setText("跳过 " + secondsLeft);
            skipView.setTextColor(Color.WHITE);
            skipView.setBackgroundColor(Color.parseColor("#66000000"));
            skipView.setPadding(24, 12, 24, 12);
            FrameLayout.LayoutParams skipParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT,
                    Gravity.TOP | Gravity.RIGHT);
            skipParams.setMargins(0, 48, 48, 0);
            splashView.addView(skipView, skipParams);
            content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdClicked(splashView, INTERACTION_TYPE);
                    }
                }
            });
            skipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (finish() && listener != null) {
                        listener.onAdSkip();
                    }
                }
            });
            splashView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Reported after the view is on screen, so a listener set right after
                    // addView still hears it.
                    handler.post(show);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    handler.removeCallbacks(show);
                    handler.removeCallbacks(tick);
                }
            });
        }
        return splashView;
    }

    private final Runnable show = new Runnable() {
        @Override
        public void run() {
            if (listener != null) {
                listener.onAdShow(splashView, INTERACTION_TYPE);
            }
            handler.postDelayed(tick, 1000);
        }
    };

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                skipView.setText("跳过 " + secondsLeft);
                handler.postDelayed(this, 1000);
            } else if (finish() && listener != null) {
                listener.onAdTimeOver();
            }
        }
    };

    /** Ends the countdown; false if it had already ended. */
    private boolean finish() {
        handler.removeCallbacks(tick);
        if (finished) {
            return false;
        }
        finished = true;
        return true;
    }

    @Override
    public int getInteractionType() {
        return INTERACTION_TYPE;
    }

    @Override
    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }
}
