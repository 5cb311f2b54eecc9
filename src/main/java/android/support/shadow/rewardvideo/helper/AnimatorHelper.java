/*
 * Runs two animations on a View: a looping pulse of its scale, and a one-shot slide along Y into
 * place. The pulse lives in mAnimSet, which also acts as a guard. Start builds and runs a set only
 * while the field is null, and stop cancels the set and clears the field so the next start can
 * build a fresh one.
 */
package android.support.shadow.rewardvideo.helper;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class AnimatorHelper {
    private AnimatorSet mAnimSet;

    public AnimatorHelper() {
    }

    public void startScaleAnimal(View view) {
        startScaleAnimal(view, new float[]{1, 0.9f, 1}, new float[]{1, 0.9f, 1});

    }

    public void startScaleAnimal(final View view, float[] scale_x, float[] scale_y) {
        if (view == null) {
            return;
        }
        if (scale_x == null || scale_y == null) {
            return;
        }

        // While a set exists, this call is a no-op, even for a different view or different scale
        // values.
        if (mAnimSet == null) {
            mAnimSet = new AnimatorSet();
            ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, View.SCALE_X, scale_x);
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, View.SCALE_Y, scale_y);
            // Resets the scale to 1 when the animation ends, which cancel also triggers, so
            // stopping leaves the view at full size.
            scaleX.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setScaleX(1);
                }
            });

            scaleY.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    view.setScaleY(1);
                }
            });
            scaleX.setDuration(800);
            scaleY.setDuration(800);
            scaleX.setRepeatCount(ObjectAnimator.INFINITE);
            scaleX.setRepeatMode(ObjectAnimator.RESTART);
            scaleY.setRepeatCount(ObjectAnimator.INFINITE);
            scaleY.setRepeatMode(ObjectAnimator.RESTART);
            mAnimSet.play(scaleX).with(scaleY);
            mAnimSet.start();
        }

    }

    public void stopScaleAnimal() {
        if (mAnimSet != null) {
            mAnimSet.cancel();
            mAnimSet = null;
        }
    }

    public void startTranView(View view) {
        startTranView(view, true);
    }


    public void startTranView(View view, boolean fromBottom) {
        if (view == null) {
            return;
        }
        // Start offset example: a height of 200 starts 240 px below (200 + 40) or 280 px above
        // (-200 - 80), then moves to 0 over 800 ms. Before layout the height is 0, so only the 40
        // or -80 margin applies.
        float h = view.getHeight();
        if (fromBottom) {
            h = h + 40;
        } else {
            h = -h - 80;
        }
        ObjectAnimator rotateY = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, new float[]{h, 0});
        rotateY.setDuration(800);
        rotateY.start();

    }
}
