// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x) full-screen reward video activity.
// It plays no video: a placeholder counts down 5 s, then the ad reports completion and reward and
// shows a close button. The listener hears onAdShow, onVideoComplete, onRewardVerify and, on
// close, onAdClose; a tap on the bottom bar gives onAdVideoBarClick. Back works only once the
// video has ended, as in the SDK.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class TTRewardVideoActivity extends Activity {
    /**
     * The stub's "video" always lasts these 5 s, while the SDK's screen runs for the length of the
     * ad's real video.
     */
    private static final int VIDEO_SECONDS = 5;

    private final Handler handler = new Handler();
    private RewardVideoAdImpl ad;
    private TextView videoView;
    private TextView closeView;
    private int secondsLeft = VIDEO_SECONDS;
    private boolean ended;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = RewardVideoAdImpl.takeShowing();
        if (ad == null) {
            finish();
            return;
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);

        videoView = new TextView(this);
        videoView.setTextColor(Color.WHITE);
        videoView.setTextSize(20);
        videoView.setGravity(Gravity.CENTER);
        root.addView(videoView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        TextView barView = new TextView(this);
        barView.setText("了解详情");
        barView.setTextColor(Color.WHITE);
        barView.setBackgroundColor(Color.parseColor("#3385FF"));
        barView.setGravity(Gravity.CENTER);
        barView.setPadding(0, 36, 0, 36);
        barView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.onBarClick();
            }
        });
        root.addView(barView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));

        closeView = new TextView(this);
        closeView.setText("关闭");
        closeView.setTextColor(Color.WHITE);
        closeView.setBackgroundColor(Color.parseColor("#66FFFFFF"));
        closeView.setPadding(24, 12, 24, 12);
        closeView.setVisibility(View.GONE);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT);
        closeParams.setMargins(0, 48, 48, 0);
        root.addView(closeView, closeParams);

        setContentView(root);
        showSecondsLeft();
        ad.onShow();
        handler.postDelayed(tick, 1000);
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            secondsLeft--;
            if (secondsLeft > 0) {
                showSecondsLeft();
                handler.postDelayed(this, 1000);
            } else {
                ended = true;
                videoView.setText("广告视频播放完毕");
                closeView.setVisibility(View.VISIBLE);
                ad.onComplete();
            }
        }
    };

    private void showSecondsLeft() {
        videoView.setText("广告视频播放中\n" + secondsLeft + " 秒后可领取奖励");
    }

    private void close() {
        finish();
        ad.onClose();
    }

    @Override
    public void onBackPressed() {
        if (ended) {
            close();
        }
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(tick);
        super.onDestroy();
    }
}
