/*
 * A circular progress ring that always measures itself as a square, draws a full track circle and
 * then overlays a progress arc. Stroke width and the arc's start position come from XML attributes
 * in init. setCurrent stores a percentage and triggers a redraw, and onDraw turns that percentage
 * into a sweep angle. Both paints are built once in init and reused on every draw. setColor
 * changes only the progress arc's paint.
 */
package com.cyralin.tujivideo.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.cyralin.tuji.duoduo.R;

/**
 * 圆环进度条
 */

public class CircleProgressView extends View {

    /**
     * Paint for the full background circle, drawn under the progress arc.
     */
    private Paint trackPaint;

    private Paint progressPaint;

    private int ringColor;

    // 圆环宽度
    private float strokeWidth;

    /**
     * Progress as a percentage; onDraw maps 100 to a full 360-degree sweep.
     */
    private float current;

    /**
     * Raw start-position attribute, defaulting to 1; init maps it to startAngle.
     */
    private int startPosition;

    /**
     * Canvas angle where the progress arc begins. In drawArc, 0 is the 3 o'clock direction and
     * angles grow clockwise, so -90 starts at 12 o'clock. Values 1 and 2 both give -90, 3 gives 0
     * and 4 gives 90. Any other value leaves it at 0.
     */
    private float startAngle;

    private OnAnimProgressListener animProgressListener;

    private int defaultIndex = -1;

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CircleProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }


    @SuppressLint("ResourceAsColor")
    private void init(Context context, AttributeSet attributeSet) {
        // Attributes are read by index from the CircleProgressView styleable. The stroke width
        // falls back to 6dp converted to pixels. The array is recycled once the three values are
        // read.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.CircleProgressView);
        startPosition = typedArray.getInt(9, 1);
        strokeWidth = typedArray.getDimension(11, dp2px(context, 6));
        ringColor = typedArray.getColor(10, ringColor);
        typedArray.recycle();

        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);    //设置抗锯齿
        trackPaint.setStrokeWidth(strokeWidth);    //设置画笔宽度
        trackPaint.setStyle(Paint.Style.STROKE); //设置画笔风格
        trackPaint.setColor(getResources().getColor(R.color.yellow));
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);    //设置抗锯齿
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);    //设置画笔宽度
        progressPaint.setColor(getResources().getColor(R.color.red));
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        if (startPosition == 1) {
            startAngle = -90;
        } else if (startPosition == 2) {
            startAngle = -90;
        } else if (startPosition == 3) {
            startAngle = 0;
        } else if (startPosition == 4) {
            startAngle = 90;
        }
    }

    public void setColor(int color) {
        progressPaint.setColor(color);
    }

    /**
     * 控制大小
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Only the sizes are read and the measure modes are ignored, so the view takes the smaller
        // of the two offered sizes on both axes. For example, 600 by 400 measures as 400 by 400.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // 最小为宽高的最小值
        int min = width >= height ? height : width;
        setMeasuredDimension(min, min);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bounds are inset by half the stroke width on each side, because a stroke is centred
        // on the arc's path. Without the inset, the outer half of the ring would be clipped at the
        // view edges.
        RectF rectF = new RectF(strokeWidth / 2, strokeWidth / 2, getWidth() - strokeWidth / 2, getHeight() - strokeWidth / 2);  // 圆环的矩形区域
        canvas.drawArc(rectF, 0, 360, false, trackPaint);

        // A percentage becomes degrees here: current 25 gives 25 * 360 / 100 = 90, a quarter ring.
        // Values above 100 sweep past a full circle.
        float sweepAngle = current * 360 / 100;
        canvas.drawArc(rectF, startAngle, sweepAngle, false, progressPaint);
    }

    public float getCurrent() {
        return current;
    }

    public void setCurrent(float current) {
        // invalidate schedules onDraw, so the new value appears on the next frame.
        this.current = current;
        invalidate();
    }

    public void setOnAnimProgressListener(OnAnimProgressListener onAnimProgressListener) {
        this.animProgressListener = onAnimProgressListener;
    }

    public interface OnAnimProgressListener {

    }

    /**
     * dp 2 px
     *
     * @param dpVal
     */
    public static int dp2px(Context context, float dpVal) {
        // The density is the pixels-per-dp factor. Adding 0.5 before the int cast rounds to
        // nearest: 6dp at density 2.75 is 16.5 + 0.5 = 17px.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVal * scale + 0.5f);
    }

}
