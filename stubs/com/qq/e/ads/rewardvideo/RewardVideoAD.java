// Stand-in for the GDT (Tencent Youlianghui / union SDK 4.x) RewardVideoAD. There is no ad server:
// loadAD fills the ad at once (onADLoad, then onVideoCached, on the main thread) and the ad stays
// valid for 30 minutes. showAD opens the SDK's full-screen activity (RewardvideoPortraitADActivity),
// which plays a placeholder and reports back here.
package com.qq.e.ads.rewardvideo;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

public class RewardVideoAD {
    private static final long VALID_MILLIS = 30 * 60 * 1000;
    /** The ad being shown; the activity picks it up (one reward video on screen at a time). */
    private static RewardVideoAD showing;

    private final Context context;
    private final String appId;
    private final String posId;
    private final RewardVideoADListener listener;
    private long expireTimestamp;
    private boolean shown;

    public RewardVideoAD(Context context, String appId, String posId, RewardVideoADListener listener) {
        this.context = context;
        this.appId = appId;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                expireTimestamp = SystemClock.elapsedRealtime() + VALID_MILLIS;
                shown = false;
                listener.onADLoad();
                listener.onVideoCached();
            }
        });
    }

    public void showAD() {
        shown = true;
        showing = this;
        Intent intent = new Intent(context, RewardvideoPortraitADActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public boolean hasShown() {
        return shown;
    }

    /** In SystemClock.elapsedRealtime() time. */
    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    /** Hands the ad being shown to the activity, once. */
    static RewardVideoAD takeShowing() {
        RewardVideoAD ad = showing;
        showing = null;
        return ad;
    }

    RewardVideoADListener listener() {
        return listener;
    }
}
