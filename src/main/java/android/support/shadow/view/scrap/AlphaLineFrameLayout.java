/*
 * Draws two pulsing ring drawables over this frame layout's children. An outer drawable fills the
 * whole view and an inner drawable is inset 20 px on each side. Each drawable gets its alpha from
 * its own infinitely repeating 800 ms ValueAnimator, shaped by its own interpolator. The listeners
 * store the alphas in fields, and dispatchDraw applies them after the children are drawn.
 * Animation starts in the constructor and is cancelled on detach. pause/resume either suspend the
 * animators or, before KitKat, cancel them and rebuild them.
 */
package android.support.shadow.view.scrap;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AlphaLineFrameLayout extends FrameLayout {

    private Paint mPaint;
    private Drawable mDrawable;
    private Drawable mDrawable1;
    /**
     * Bounds for the outer drawable, covering the whole view; stays null until the first
     * onSizeChanged sets it.
     */
    private Rect mDst;
    /**
     * Bounds for the inner drawable, 20 px in from every edge; for example, a 200x200 view gives
     * Rect(20, 20, 180, 180).
     */
    private Rect mDst1;
    /**
     * End value of both alpha animators, which is fully opaque for Drawable.setAlpha.
     */
    private static final int ANIMAL_ALPHA = 255;
    /**
     * Length in ms of one animation cycle; both animators repeat it forever.
     */
    private static final int ANIMAL_TIME = 800;
    private ValueAnimator valueAnimator;
    /**
     * Outer drawable alpha, written by the first animator's listener and read in lines().
     */
    private int mAnimatorValue;
    private ValueAnimator valueAnimator1;
    /**
     * Inner drawable alpha, written by the second animator's listener and read in lines().
     */
    private int mAnimatorValue1;
    /**
     * Cached check for whether Animator.pause/resume (added in KitKat) can be used.
     */
    private boolean mSkdKikat;

    public AlphaLineFrameLayout(Context context) {
        this(context, null);
    }

    public AlphaLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AlphaLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mDrawable = getResources().getDrawable(R.drawable.outer_circle);
        mDrawable1 = getResources().getDrawable(R.drawable.inner_circle);
        mSkdKikat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // Animators start during construction, so the pulsing runs as soon as the view exists.
        startAnimal();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The bounds are rebuilt only when the size really changes, so lines() can reuse the same
        // Rect objects on every frame.
        if (w != oldw || h != oldh) {
            mDst = new Rect(0, 0, w, h);
            mDst1 = new Rect(20, 20, w - 20, h - 20);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Children are drawn first so both rings end up on top of them.
        super.dispatchDraw(canvas);
        lines(canvas);
    }

    private void lines(Canvas canvas) {
        // Each drawable's alpha and bounds are set just before its draw, so the latest animator
        // values are used on every frame.
        mDrawable.setAlpha(mAnimatorValue);
        mDrawable.setBounds(mDst);
        mDrawable.draw(canvas);
        mDrawable1.setAlpha(mAnimatorValue1);
        mDrawable1.setBounds(mDst1);
        mDrawable1.draw(canvas);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimal();
    }

    private void startAnimal() {
        valueAnimator = ValueAnimator.ofInt(ANIMAL_ALPHA);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                mAnimatorValue = value;
                // Only this listener invalidates, so this animator's updates also trigger the
                // redraws that show the inner alpha.
                invalidate();
            }
        });
        valueAnimator.setDuration(ANIMAL_TIME);
        valueAnimator.setInterpolator(new AniInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();

        valueAnimator1 = ValueAnimator.ofInt(ANIMAL_ALPHA);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                // No invalidate here; the new inner alpha appears on the next redraw triggered by
                // the first animator.
                mAnimatorValue1 = value;
            }
        });
        valueAnimator1.setDuration(ANIMAL_TIME);
        valueAnimator1.setInterpolator(new AniInterpolator1());
        valueAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator1.start();
    }

    private void stopAnimal() {
        if (valueAnimator != null) {
            // Cancelling leaves the fields set, so resume() on KitKat and later still finds these
            // animators.
            valueAnimator.cancel();
        }
        if (valueAnimator1 != null) {
            valueAnimator1.cancel();
        }
    }

    /**
     * From KitKat on, paused animators continue where they stopped; earlier versions cannot
     * resume, so new animators are created and replace the fields.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void resume() {
        if (mSkdKikat) {
            if (valueAnimator != null) {
                valueAnimator.resume();
            }
            if (valueAnimator1 != null) {
                valueAnimator1.resume();
            }
        } else {
            startAnimal();
        }
    }

    /**
     * From KitKat on, animators are frozen in place; earlier versions cancel them instead, and
     * resume() later builds new ones.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public void pause() {
        if (mSkdKikat) {
            if (valueAnimator != null) {
                valueAnimator.pause();
            }
            if (valueAnimator1 != null) {
                valueAnimator1.pause();
            }
        }else {
            stopAnimal();
        }
    }

    /**
     * Timing curve for the inner ring, over an 800 ms cycle. It is 0 for the first 100 ms (input <
     * 0.125). It then rises linearly to about 0.897 at 350 ms (input 0.4375). At that point it
     * jumps to 1.0 and falls linearly to 0 at 600 ms (input 0.75). It then stays 0 until the cycle
     * ends.
     */
    static class AniInterpolator1 implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            double x = 0.0d;
            double y = 0.0d;
            if (input < 0.125d) {
                y = x;
            } else {
                if (input < 0.4375d) {
                    x = 2.869d * (input - 0.125d);
                    y = x;
                } else {
                    if (input < 0.75d) {
                        // At input 0.4375 this gives 1.0, and at 0.75 it gives 1 - 3.2 * 0.3125 =
                        // 0. Inputs from 0.75 up keep the initial y of 0.
                        y = 1.0d - (3.2d * (input - 0.4375d));
                    }
                }
            }

            return (float) y;
        }
    }

    /**
     * Timing curve for the outer ring: it stays fully opaque (1.0) except between inputs 0.125 and
     * 0.3125. In that window it drops to 0 and ramps linearly back to 5.263 * 0.1875 ≈ 0.987. Over
     * an 800 ms cycle, that is a 150 ms fade-in starting at 100 ms.
     */
    static class AniInterpolator implements TimeInterpolator {

        @Override
        public float getInterpolation(float input) {
            double y = 1.0d;
            if (input >= 0.125d && input < 0.3125) {
                y = 5.263 * (input - 0.125d);
            }

            return (float) y;
        }
    }


}
