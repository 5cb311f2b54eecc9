/*
 * Draws a background ring and a progress arc, where a full circle equals maxstepnumber.
 * setProgress animates the arc from zero up to the target, capped at maxstepnumber, on a
 * decelerating curve; each frame stores the value in current and redraws. The ring fits the view's
 * smaller side, centred, and is inset by half the stroke so the stroke is not clipped. A running
 * animation is cancelled when a new one starts and when the view is detached.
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
 * 步数纪录页的圆环进度：满圈为 maxstepnumber，进度从 0 动画到目标值
 */
public class CircleProgress extends View {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Value of a full circle; zero or less turns off the progress arc.
     */
    private int maxstepnumber = 100;
    /**
     * Animated value read by onDraw; it starts at 0, so no arc is drawn before the first
     * animation.
     */
    private float current;
    private ValueAnimator animator;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 8 dp stroke, shared by both paints so the arc lies exactly over the track.
        float stroke = 8 * getResources().getDisplayMetrics().density;
        bgPaint.setStyle(Paint.Style.STROKE);
        bgPaint.setStrokeWidth(stroke);
        bgPaint.setColor(Color.parseColor("#EEEEEE"));
        progressPaint.setStyle(Paint.Style.STROKE);
        // Round caps extend each end of the arc by half the stroke width.
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setColor(Color.parseColor("#FF8A00"));
    }

    public void setMaxstepnumber(int maxstepnumber) {
        this.maxstepnumber = maxstepnumber;
    }

    /**
     * @param progress 目标进度（0~maxstepnumber）
     * @param duration 动画时长（毫秒）
     */
    public void setProgress(int progress, int duration) {
        // Cancelling the previous animation stops two update listeners from writing current at
        // once.
        if (animator != null) animator.cancel();
        // The animation always starts from 0, not from the value shown now. A target of 150 with
        // max 100 animates only to 100; a negative target animates below zero and draws no arc.
        animator = ValueAnimator.ofFloat(0f, Math.min(progress, maxstepnumber));
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                current = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Inset by half the stroke: a 200x300 view with an 8 px stroke gives size 200, top 50 and
        // a rect from (4, 54) to (196, 246).
        float half = bgPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2;
        float top = (getHeight() - size) / 2;
        rect.set(left + half, top + half, left + size - half, top + size - half);
        canvas.drawArc(rect, 0, 360, false, bgPaint);
        if (maxstepnumber > 0 && current > 0) {
            // Starts at -90 degrees, the top, and sweeps clockwise: current 25 of 100 gives a 90
            // degree arc.
            canvas.drawArc(rect, -90, 360f * current / maxstepnumber, false, progressPaint);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops updates once the view is removed, so the animator no longer invalidates it.
        if (animator != null) animator.cancel();
    }
}
