/*
 * Draws a vertical guide line down the horizontal centre of the view and, once a y position is
 * set, a white dot with a coloured ring on that line. setCircleY stores the position and asks for
 * a redraw; the starting value -1 means no dot is drawn. Radius and stroke widths are fixed in dp
 * and converted with the screen density at construction.
 */
package com.cyralin.tujivideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * 折线图上选中点的指示圆：画在水平中线上，高度由 setCircleY 给出
 */
public class CircleIndicatorView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Negative values hide the dot; y is in this view's own pixel coordinates.
     */
    private float circleY = -1;
    private final float radius;

    public CircleIndicatorView(Context context) {
        this(context, null);
    }

    public CircleIndicatorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleIndicatorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 6 dp radius, which is 18 px at a density of 3.
        radius = 6 * density;
        fillPaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.STROKE);
        // The stroke is centred on the circle's edge, so half of its 3 dp width extends past the
        // radius.
        strokePaint.setStrokeWidth(3 * density);
        strokePaint.setColor(Color.parseColor("#FF8A00"));
        linePaint.setStrokeWidth(1 * density);
        linePaint.setColor(Color.parseColor("#66FF8A00"));
    }

    public void setCircleY(float y) {
        circleY = y;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The guide line spans the full height at the centre x, whether or not a dot is shown.
        float cx = getWidth() / 2f;
        canvas.drawLine(cx, 0, cx, getHeight(), linePaint);
        if (circleY >= 0) {
            // Fill first and stroke second, so the ring stays visible over the white fill.
            canvas.drawCircle(cx, circleY, radius, fillPaint);
            canvas.drawCircle(cx, circleY, radius, strokePaint);
        }
    }
}
