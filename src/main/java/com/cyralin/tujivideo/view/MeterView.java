/*
 * Draws a gauge as two stroked arcs: a full 240-degree background arc and, over it, a second arc
 * whose sweep is the progress fraction times 240. setProgress stores a value clamped to 0..1,
 * either at once or through a one-second decelerating animation that always starts from 0, and
 * onDraw reads the current progress each frame. The only animator in flight is held in a field, so
 * a new call or release cancels the old one, and detaching from the window calls release.
 */
package com.cyralin.tujivideo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * 首页步数仪表盘：一段 240 度的圆弧，进度（0~1，超过 1 按 1 画）用亮色弧覆盖
 */
public class MeterView extends View {
    /**
     * Canvas angles run clockwise from 3 o'clock, so 150 + 240 ends at 390, which is 30 degrees;
     * the arc passes over the top and leaves a 120-degree gap centred on the bottom.
     */
    private static final float START_ANGLE = 150f;
    private static final float SWEEP_ANGLE = 240f;

    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private float progress;
    private ValueAnimator animator;

    public MeterView(Context context) {
        this(context, null);
    }

    public MeterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MeterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 10dp in pixels, e.g. 30px at density 3; both paints use it, and onDraw insets the arc by
        // half of it.
        float stroke = 10 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeCap(Paint.Cap.ROUND);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#33FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FFD23F"));
    }

    /**
     * @param progress 0~1
     * @param anim     是否从 0 动画到该进度
     */
    public void setProgress(float progress, boolean anim) {
        // Out-of-range input is clamped, e.g. 1.3 draws as 1 and -0.2 as 0.
        float target = Math.max(0f, Math.min(1f, progress));
        // Cancelling first stops a previous animation from writing progress while a new value is
        // set.
        if (animator != null) animator.cancel();
        if (anim) {
            // The animation runs from 0 to the target, not from the progress already shown.
            animator = ValueAnimator.ofFloat(0f, target);
            animator.setDuration(1000L);
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    MeterView.this.progress = (float) animation.getAnimatedValue();
                    invalidate();
                }
            });
            animator.start();
        } else {
            this.progress = target;
            invalidate();
        }
    }

    public float getProgress() {
        return progress;
    }

    /**
     * 页面销毁时停止动画
     */
    public void release() {
        // Listeners are removed before cancel so no further frame writes progress; nulling the
        // field lets setProgress start a fresh animator.
        if (animator != null) {
            animator.removeAllUpdateListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = bgPaint.getStrokeWidth() / 2;
        // The arc sits in a square whose side is the smaller padded dimension, centred
        // horizontally and aligned to the top, e.g. a 300x200 view with no padding gives size 200
        // and left 50.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop();
        // Insetting by half the stroke keeps the stroke, which straddles the rect's edge, inside
        // the square.
        arcRect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE, false, bgPaint);
        // At zero progress only the background arc is drawn.
        if (progress > 0) {
            canvas.drawArc(arcRect, START_ANGLE, SWEEP_ANGLE * progress, false, progressPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }
}
