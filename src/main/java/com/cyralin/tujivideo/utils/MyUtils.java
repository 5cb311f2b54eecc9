/*
 * Starts a pulsing scale animation on a view and returns the running set so the caller can cancel
 * it.
 */
package com.cyralin.tujivideo.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

/**
 * 动画工具
 */
public class MyUtils {

    /**
     * 控件以中心为原点放大缩小，反复播放
     */
    public static AnimatorSet animScaleToCenter(Context context, View view, long duration) {
        // Scales from 1 to 1.1 around the view's pivot, which defaults to its centre.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.1f);
        // INFINITE with REVERSE makes each axis grow and then shrink without end. Each direction
        // lasts one duration, so a full pulse takes twice that.
        scaleX.setRepeatCount(ObjectAnimator.INFINITE);
        scaleX.setRepeatMode(ObjectAnimator.REVERSE);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.1f);
        scaleY.setRepeatCount(ObjectAnimator.INFINITE);
        scaleY.setRepeatMode(ObjectAnimator.REVERSE);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, scaleY);
        set.setDuration(duration);
        set.start();
        return set;
    }
}
