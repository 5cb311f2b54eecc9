/*
 * ImageView that, when enabled, clips its drawing to a circle whose radius a ValueAnimator grows
 * from 0 to a given maximum, revealing the image outward from a chosen center. Callers set the
 * center and the maximum radius, enable the clip, and then start the animation. An optional
 * listener is told when the animation ends.
 */
package android.support.shadow.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleRevelImageView extends ImageView {

    private ValueAnimator animator;
    private int centerX;
    private int centerY;
    private int radius; // 具体的圆半径， 根据动画实时更新
    private AnimatorEndListener animatorEndListener;

    private Path path;
    private boolean enableAnim;
    private long duration;

    public CircleRevelImageView(Context context) {
        super(context);
        init();
    }

    public CircleRevelImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleRevelImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        animator = new ValueAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (animatorEndListener != null) {
                    animatorEndListener.onAnimatorEnd();
                }
            }
        });
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame stores the new radius and invalidates the view, so onDraw clips to
                // the larger circle. The Integer cast depends on the integer values that setRadius
                // gives the animator.
                radius = (Integer) animation.getAnimatedValue();

                invalidate();
            }
        });

        // The default length is 1000 ms until setDuration replaces it.
        animator.setDuration(1000);

        path = new Path();
    }

    @Override
    protected void onLayout(boolean isChanged, int left, int top, int right, int bottom) {
        super.onLayout(isChanged, left, top, right, bottom);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With the clip disabled, the image draws in full; with the clip enabled and a radius of
        // 0, none of the image shows.
        if (enableAnim) {
            path.reset();
            path.addCircle(centerX, centerY, radius, Path.Direction.CW);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);

    }

    public void setEnableAnim(boolean enable) {
        enableAnim = enable;
    }

    public void setDuration(long duration) {
        this.duration = duration;
        animator.setDuration(duration);
    }

    public void setInterpolator(TimeInterpolator mInterpolator) {
        animator.setInterpolator(mInterpolator);
    }

    /**
     * Only zeroes the radius; it neither redraws the view nor stops a running animation.
     */
    public void reset() {
        radius = 0;
    }

    public void setCenter(int centerX, int centerY) {
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * The argument is the final radius; the animation always starts from 0.
     */
    public void setRadius(int max) {
        animator.setIntValues(0, max);
    }

    public void setAnimatorEndListener(AnimatorEndListener animatorEndListener) {
        this.animatorEndListener = animatorEndListener;
    }

    public interface AnimatorEndListener {
        void onAnimatorEnd();
    }


    public void startAnim() {
        animator.start();
    }

    /**
     * end() jumps to the final radius and fires onAnimationEnd, so the end listener still runs
     * when the animation is cancelled.
     */
    public void cancelAnim() {
        if (animator.isStarted()) {
            animator.end();
        }
    }
}
