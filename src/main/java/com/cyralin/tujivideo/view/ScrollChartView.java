/*
 * Draws a list of values as a horizontally draggable line chart with a date label under each
 * point. Each value has a column itemWidth wide and sits at x = centre + i*itemWidth - offset, so
 * the point at index offset/itemWidth lies on the view's vertical centre line. computePoints
 * rebuilds the point list from values, view size and offset, and runs on setData, scrollToIndex,
 * size changes, getList and every draw. Dragging moves offset within [0, (n-1)*itemWidth]; on
 * lift, snapToNearest animates offset to the nearest column and then reports that index to the
 * listener, while scrollToIndex jumps and reports at once.
 */
package com.cyralin.tujivideo.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.cyralin.tujivideo.bean.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * 可左右拖动的步数折线图。每个数据点占固定宽度，位于水平中线上的点为选中点；
 * 拖动结束后吸附到最近的点并回调 OnScaleListener。getList 给出各点在控件中的当前位置。
 */
public class ScrollChartView extends View {

    /**
     * LINE joins points with straight segments; ARC joins them with cubic curves.
     */
    public enum LineType {
        LINE, ARC
    }

    /**
     * Called with the index that has been brought to the centre, after a snap or scrollToIndex.
     */
    public interface OnScaleListener {
        void onScaleChanged(int index);
    }

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    /**
     * dates and values may differ in length: points follow values, and a label is drawn only where
     * a date exists at that index.
     */
    private final List<String> dates = new ArrayList<>();
    private final List<Double> values = new ArrayList<>();
    /**
     * Rebuilt on each computePoints; getList hands out this same list, so its contents change on
     * the next recompute.
     */
    private final List<Point> points = new ArrayList<>();
    private LineType lineType = LineType.LINE;
    private OnScaleListener onScaleListener;
    private float itemWidth;
    private float textHeight;
    // 第 0 个点在中线时为 0，向左拖动增大
    private float offset;
    private float lastX;
    /**
     * -1 until an index has been reported; setData resets it.
     */
    private int selectedIndex = -1;
    private ValueAnimator snapAnimator;

    public ScrollChartView(Context context) {
        this(context, null);
    }

    public ScrollChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initChart();
    }

    public void setLineType(LineType lineType) {
        this.lineType = lineType;
        invalidate();
    }

    /**
     * 初始化画笔和尺寸
     */
    public void initChart() {
        // Sizes are in dp scaled by density, so at density 3 each column is 168px and the label
        // band 72px.
        float density = getResources().getDisplayMetrics().density;
        itemWidth = 56 * density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2 * density);
        linePaint.setColor(Color.parseColor("#FF8A00"));
        pointPaint.setColor(Color.parseColor("#FF8A00"));
        textPaint.setColor(Color.parseColor("#999999"));
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textHeight = 24 * density;
    }

    public void setData(List<String> date, List<Double> data) {
        dates.clear();
        values.clear();
        if (date != null) dates.addAll(date);
        if (data != null) values.addAll(data);
        // The selection is cleared but offset is kept, so the same column position stays centred.
        selectedIndex = -1;
        computePoints();
        invalidate();
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.onScaleListener = listener;
    }

    /**
     * Recomputing first makes the positions match the current size and offset.
     */
    public List<Point> getList() {
        computePoints();
        return points;
    }

    public void scrollToIndex(int index) {
        if (values.isEmpty()) return;
        // The index is clamped, e.g. with 10 values an index of 15 becomes 9 and offset becomes
        // 9*itemWidth.
        index = Math.max(0, Math.min(values.size() - 1, index));
        offset = index * itemWidth;
        computePoints();
        invalidate();
        // The listener is told immediately, with no snap animation.
        notifyIndex(index);
    }

    private void notifyIndex(int index) {
        selectedIndex = index;
        if (onScaleListener != null) onScaleListener.onScaleChanged(index);
    }

    private void computePoints() {
        points.clear();
        if (values.isEmpty()) return;
        // max starts at 0, so null values count as 0, and if no value is positive every point is
        // drawn on the bottom line.
        double max = 0;
        for (Double v : values) {
            if (v != null && v > max) max = v;
        }
        // The plot area keeps half a label band above it and one and a half bands below for the
        // dates.
        float top = getPaddingTop() + textHeight / 2;
        float bottom = getHeight() - getPaddingBottom() - textHeight * 1.5f;
        float height = Math.max(0, bottom - top);
        float centerX = getWidth() / 2f;
        for (int i = 0; i < values.size(); i++) {
            double v = values.get(i) == null ? 0 : values.get(i);
            // Example: width 1080, itemWidth 168, offset 336 gives point 2 at x 540 and point 0 at
            // x 204.
            int x = (int) (centerX + i * itemWidth - offset);
            // Example: bottom 900, height 400; v equal to max gives y 500, half of max gives 700;
            // the int cast truncates.
            int y = (int) (bottom - (max <= 0 ? 0 : height * v / max));
            points.add(new Point(x, y));
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        computePoints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dragging changes only offset and calls invalidate, so positions must be recomputed here.
        computePoints();
        if (points.isEmpty()) return;
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            if (i == 0) {
                path.moveTo(p.x, p.y);
            } else if (lineType == LineType.ARC) {
                Point prev = points.get(i - 1);
                // Both control points sit at the midpoint x, at the previous and current heights,
                // which gives each point a horizontal tangent.
                float midX = (prev.x + p.x) / 2f;
                path.cubicTo(midX, prev.y, midX, p.y, p.x, p.y);
            } else {
                path.lineTo(p.x, p.y);
            }
        }
        canvas.drawPath(path, linePaint);
        // Date baselines sit a third of the label band above the bottom padding.
        float textY = getHeight() - getPaddingBottom() - textHeight / 3;
        for (int i = 0; i < points.size(); i++) {
            Point p = points.get(i);
            // Dot radius is 1.5 times the line width, e.g. 3dp for a 2dp line.
            canvas.drawCircle(p.x, p.y, linePaint.getStrokeWidth() * 1.5f, pointPaint);
            if (i < dates.size()) {
                canvas.drawText(dates.get(i), p.x, textY, textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // With no data, touches fall through to default View handling.
        if (values.isEmpty()) return super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A finger-down stops a running snap; because it never reaches its last frame,
                // that snap reports no index.
                if (snapAnimator != null) snapAnimator.cancel();
                lastX = event.getX();
                // The parent may not intercept the drag until the finger lifts or the gesture is
                // cancelled.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - lastX;
                lastX = event.getX();
                // Moving right lowers offset; e.g. offset 100 and dx -30 give 130, clamped so the
                // first and last points cannot pass the centre line.
                offset = Math.max(0, Math.min((values.size() - 1) * itemWidth, offset - dx));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                snapToNearest();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void snapToNearest() {
        // Example: itemWidth 168 and offset 260 give 260/168 ≈ 1.55, which rounds to 2, so the
        // snap target is 336.
        final int index = Math.round(offset / itemWidth);
        snapAnimator = ValueAnimator.ofFloat(offset, index * itemWidth);
        snapAnimator.setDuration(200L);
        snapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                offset = (float) animation.getAnimatedValue();
                invalidate();
                // The index is reported only on the final frame, so a cancelled snap never calls
                // the listener.
                if (animation.getAnimatedFraction() >= 1f) {
                    notifyIndex(index);
                }
            }
        });
        snapAnimator.start();
    }
}
