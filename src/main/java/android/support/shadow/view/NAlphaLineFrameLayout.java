/*
 * Draws two concentric rounded-rectangle glowing rings in the padding around the children, and
 * each ring pulses its alpha on a repeating 800 ms cycle. onSizeChanged builds the ring paths from
 * the padding. dispatchDraw paints the rings over the children, using alpha values written by two
 * ValueAnimators that start at construction, each shaped by its own piecewise interpolator. Only
 * the first animator invalidates, so the inner ring's alpha is picked up on those same redraws.
 * Window focus changes pause and resume the animators, and detaching cancels them.
 */
package android.support.shadow.view;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Build;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NAlphaLineFrameLayout extends FrameLayout {

    /**
     * Length of one pulse cycle in milliseconds; both animators use it, so their cycles stay in
     * step.
     */
    private static final int ANIMAL_TIME = 800;
    private static final int ANIMAL_ALPHA = 255;
    /**
     * Gap in pixels between the inner band's outer edge and the outer band's inner edge.
     */
    private static final int LINE_SPACING = 14;
    /**
     * Width in pixels of each ring band and of the centre stroke drawn along it.
     */
    private static final int LINE_WIDTH = 6;

    private boolean mSkdKikat;
    private Paint mPaint;
    /**
     * mPath1 and mPath are the centre lines of the inner and outer bands; mInnerPath and mOutPath
     * are the bands themselves, each a pair of nested rectangles filled even-odd.
     */
    private Path mPath, mOutPath, mPath1, mInnerPath;
    /**
     * Current alpha, 0 to 255, of the outer ring (mAnimatorValue) and the inner ring
     * (mAnimatorValue1).
     */
    private int mAnimatorValue, mAnimatorValue1;
    private float mRound;
    private ValueAnimator valueAnimator, valueAnimator1;
    private BlurMaskFilter mBlurMaskFilter;

    public NAlphaLineFrameLayout(Context context) {
        this(context, null);
    }

    public NAlphaLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NAlphaLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray atta = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        // Corner radius shared by every ring path, defaulting to 10 px; it reuses the
        // MoveBallFrameLayout styleable.
        mRound = atta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);
        atta.recycle();
        //设置画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPath = new Path();
        mOutPath = new Path();
        mPath1 = new Path();
        mInnerPath = new Path();
        // Software layer so the BlurMaskFilter glow is rendered; mask filters are not supported
        // under hardware acceleration on many API levels.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        // OUTER blur draws only a 12 px glow outside each band and nothing inside it, so the
        // stroke passes in lines() give the band its visible body.
        mBlurMaskFilter = new BlurMaskFilter(12, BlurMaskFilter.Blur.OUTER);
        // Animator pause() and resume() exist only from API 19; this flag picks between pausing
        // and recreating the animators.
        mSkdKikat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        // Animators start before the view has a size; until onSizeChanged runs, the paths are
        // empty and nothing is drawn.
        startAnimal();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        //大小发生变化 ，重新设置path
        if (w != oldw || h != oldh) {
            int left = getPaddingLeft();
            // Only left and top padding are compared; the insets below use the left padding for
            // all four sides.
            if (left != getPaddingTop())
                throw new IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");

            mPath.reset();
            mOutPath.reset();
            mPath1.reset();
            mInnerPath.reset();
            // Worked example with padding 30: left 26, left1 20, mid1 23, so the inner band spans
            // insets 20 to 26 with its stroke centred at 23; then left2 6, left3 0, mid2 3 put the
            // outer band flush with the view edge. Padding under 30 pushes the outer band past the
            // view bounds.
            left = left - 4;
            int left1 = left - LINE_WIDTH;
            int mid1 = (left1 + left) >> 1;

            //一个路唯一确定path
            RectF rectF = new RectF(mid1, mid1, w - mid1, h - mid1);
            mPath1.addRoundRect(rectF, mRound, mRound, Path.Direction.CW);
            // Under EVEN_ODD the two nested rectangles fill only the ring between them, so their
            // winding direction does not matter.
            mInnerPath.addRoundRect(new RectF(left1, left1, w - left1, h - left1), mRound, mRound, Path.Direction.CCW);
            mInnerPath.addRoundRect(new RectF(left, left, w - left, h - left), mRound, mRound, Path.Direction.CCW);
            //在一个路上构成封闭路则被填充
            mInnerPath.setFillType(Path.FillType.EVEN_ODD);

            // The outer band sits LINE_SPACING outside the inner one and is built the same way.
            int left2 = left1 - LINE_SPACING;
            int left3 = left2 - LINE_WIDTH;
            int mid2 = (left3 + left2) >> 1;

            //一个路唯一确定path
            RectF rectF2 = new RectF(mid2, mid2, w - mid2, h - mid2);
            mPath.addRoundRect(rectF2, mRound, mRound, Path.Direction.CW);
            mOutPath.addRoundRect(new RectF(left3, left3, w - left3, h - left3), mRound, mRound, Path.Direction.CCW);
            mOutPath.addRoundRect(new RectF(left2, left2, w - left2, h - left2), mRound, mRound, Path.Direction.CCW);
            mOutPath.setFillType(Path.FillType.EVEN_ODD);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // Rings are drawn after the children so they sit on top of anything in the padding area.
        super.dispatchDraw(canvas);
        lines(canvas);
    }

    /**
     * Each ring is painted in three passes with the shared paint: a blurred glow around the band,
     * a 3 px sharp outline of the band's edges, then a LINE_WIDTH centre stroke in another shade.
     * The mask filter must be cleared after the glow pass, or the strokes would blur too.
     */
    private void lines(Canvas canvas) {
        mPaint.setMaskFilter(mBlurMaskFilter);
        mPaint.setARGB(mAnimatorValue, 250, 116, 173);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mOutPath, mPaint);
        mPaint.setMaskFilter(null);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mOutPath, mPaint);


        // This stroke fills the band itself, which the OUTER glow pass left empty.
        mPaint.setARGB(mAnimatorValue, 255, 195, 202);
        mPaint.setStrokeWidth(LINE_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);

        mPaint.setMaskFilter(mBlurMaskFilter);
        // The inner ring uses mAnimatorValue1, so it pulses on its own curve.
        mPaint.setARGB(mAnimatorValue1, 243, 103, 163);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawPath(mInnerPath, mPaint);
        mPaint.setMaskFilter(null);
        mPaint.setStrokeWidth(3);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mInnerPath, mPaint);

        mPaint.setARGB(mAnimatorValue1, 235, 30, 113);
        mPaint.setStrokeWidth(LINE_WIDTH);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath1, mPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling stops the update callbacks that keep invalidating this view after it leaves
        // the window.
        stopAnimal();
    }

    private void startAnimal() {
        // Given a single value, the animator runs from 0 to 255; the interpolator, not the
        // animator, shapes the alpha curve.
        valueAnimator = ValueAnimator.ofInt(255);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatorValue = (int) animation.getAnimatedValue();
                // Only this listener invalidates; the inner ring's new alpha is drawn on these
                // same frames, since both animators share duration and start time.
                invalidate();
            }
        });
        valueAnimator.setDuration(ANIMAL_TIME);
        valueAnimator.setInterpolator(new AniInterpolator());
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.start();

        valueAnimator1 = ValueAnimator.ofInt(255);
        valueAnimator1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAnimatorValue1 = (int) animation.getAnimatedValue();
            }
        });
        valueAnimator1.setDuration(ANIMAL_TIME);
        valueAnimator1.setInterpolator(new AniInterpolator1());
        valueAnimator1.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator1.start();
    }

    private void stopAnimal() {
        if (valueAnimator != null) {
            valueAnimator.cancel();
        }
        if (valueAnimator1 != null) {
            valueAnimator1.cancel();
        }
    }

    /**
     * On API 19+ the paused animators continue where they stopped; below that they are recreated,
     * so the cycle restarts at its beginning.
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
            stopAnimal();
            startAnimal();
        }
    }

    /**
     * On API 19+ both animators freeze at their current alpha; below that they are cancelled, and
     * resume() builds new ones.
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
        } else {
            stopAnimal();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (hasWindowFocus) {
            resume();
        } else {
            pause();
        }
    }

    /**
     * 自己写的interpolator
     */
    static class AniInterpolator1 implements TimeInterpolator {
        /**
         * Inner ring curve over 800 ms: 0 until 0.125 (100 ms), rising to about 0.90 at 0.4375
         * (350 ms), then from 1 falling to 0 at 0.75 (600 ms), and 0 after that. For example,
         * input 0.3 gives 2.869 × 0.175 ≈ 0.50, an alpha of about 128.
         */
        @Override
        public float getInterpolation(float input) {
            float output = 0;
            if (input < 0.125) {
                output = 0;
            } else if (input >= 0.125 && input < 0.4375) {
                output = (float) (2.869 * (input - 0.125));
            } else if (input >= 0.4375 && input < 0.75) {
                output = (float) (1 - 3.200 * (input - 0.4375));
            }
            return output;
        }
    }

    /**
     * Outer ring curve: full alpha for the first 0.125 of the cycle, then a drop to 0 and a linear
     * climb to about 0.99 at 0.3125 (250 ms), then full again. For example, input 0.2 gives 5.263
     * × 0.075 ≈ 0.39, an alpha of about 100.
     */
    static class AniInterpolator implements TimeInterpolator {
        @Override
        public float getInterpolation(float input) {
            float output = 1;
            if (input < 0.125) {
                output = 1;
            } else if (input >= 0.125 && input < 0.3125) {
                output = (float) (5.263 * (input - 0.125));
            }
            return output;
        }
    }
}
