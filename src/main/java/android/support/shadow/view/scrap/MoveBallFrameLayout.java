/*
 * Draws a rounded-rectangle border over the frame layout's children, with a row of colored dots
 * along it whose colors step one place every 300 ms. onSizeChanged builds the path and samples
 * evenly spaced points on it. dispatchDraw strokes the border, fills a dot at each point and then
 * calls resume(). resume() posts a runnable that decrements the shared color offset and
 * invalidates. Each draw thus schedules the next step, and pause() resets the offset and removes
 * the pending step.
 */
package android.support.shadow.view.scrap;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MoveBallFrameLayout extends FrameLayout {
    /**
     * Delay in ms between color steps.
     */
    private static final long DELAYMILLIS = 300L;
    private Paint mPaint;
    private Path mPath;
    private int mLineColor;
    private int mLineWidth;
    private float mRound;
    /**
     * Color of the wide outer stroke; mLineColor is used for the thin line drawn over it.
     */
    private int mRingColor;
    /**
     * Dot centres along the border, rebuilt on every size change.
     */
    private List<Point> mPointList = new ArrayList<>();
    private PathMeasure mPathMeasure;
    private Point mPoint;
    private static final int[] DEFAULTC = new int[]{Color.parseColor("#5E8DD3"), Color.parseColor("#F7B90B"), Color.parseColor("#F73A0B"), Color.parseColor("#47DE4E")};
    /**
     * Color offset, counted down on each step. Starting at Long.MAX_VALUE makes i + offset
     * overflow to negative values, which balls() handles with Math.abs.
     */
    private long mCurColorIndex = Long.MAX_VALUE;
    private int[] mColors = DEFAULTC;

    public MoveBallFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MoveBallFrameLayout(Context context) {
        this(context, null);
    }

    public MoveBallFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        // Stroke width drives the border inset, dot spacing (twice the width) and dot radius (half
        // the width minus 4); defaults to 10 px.
        mLineWidth = ta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_stroke_width, 10);
        mRound = ta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);
        mLineColor = ta.getColor(R.styleable.MoveBallFrameLayout_ball_line_color, Color.parseColor("#FB7812"));
        mRingColor = ta.getColor(R.styleable.MoveBallFrameLayout_ball_corner_color, Color.parseColor("#FB7812"));
        ta.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            mPath.reset();
            mPointList.clear();
            int lineHalfWidth = mLineWidth / 2;
            // Insetting by half the stroke width keeps the whole stroke inside the view.
            RectF rectF = new RectF(lineHalfWidth, lineHalfWidth, w - lineHalfWidth, h - lineHalfWidth);
            mPath.addRoundRect(rectF, mRound, mRound, Path.Direction.CW);
            mPathMeasure = new PathMeasure(mPath, false);
            float length = mPathMeasure.getLength();
            float ballWidth = mLineWidth * 2;//每个球的宽度，即两个很相邻两颗球的圆心之间的距离
            // For a 200x100 view with width 10 and radius 10, the perimeter is about 542.8; 542.8
            // / 20 gives a count of 27, and a spacing of about 20.1.
            int count = (int) (length / ballWidth);
            // Dividing the length by the whole count spreads the dots evenly over the loop. If
            // count is 0, the float division gives Infinity (or NaN for zero length), so only the
            // point at 0 is added.
            float distance = length / count;//每个球的之间的间距
            float distanceNumber = 0;
            float[] pos = new float[2];
            // Using <= lets the last sample land on the path's end, which is the same spot as its
            // start.
            while (distanceNumber <= length) {
                boolean posTan = mPathMeasure.getPosTan(distanceNumber, pos, null);
                if (posTan) {
                    Point point1 = new Point((int) pos[0], (int) pos[1]);
                    mPointList.add(point1);
                }
                distanceNumber += distance;
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        lines(canvas);
        balls(canvas);
        // Scheduling from dispatchDraw keeps the stepping going as long as the view keeps drawing,
        // even after pause().
        resume();
    }

    private void lines(Canvas canvas) {
        mPaint.setColor(mRingColor);
        mPaint.setStrokeWidth(mLineWidth);
        // mPaint is shared with balls(), so each method sets its own style before drawing.
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(mLineWidth / 5);
        canvas.drawPath(mPath, mPaint);
    }

    private void balls(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        int length = mColors.length;
        // With the default width of 10 this gives a dot radius of 1 px.
        int ballWidth = mLineWidth / 2 - 4;
        int size = mPointList.size();
        for (int i = 0; i < size; i++) {
            mPoint = mPointList.get(i);
            // The remainder can be negative after overflow; with offset Long.MAX_VALUE and 4
            // colors, dots 0 to 5 get indices 3, 0, 3, 2, 1, 0.
            int curColorIndex = ((int) ((i + mCurColorIndex) % length));
            int index = Math.abs(curColorIndex);
            mPaint.setColor(mColors[index]);
            canvas.drawCircle(mPoint.x, mPoint.y, ballWidth, mPaint);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Each step moves every dot's color index by one, which makes the pattern appear to
            // travel around the border.
            mCurColorIndex--;
            invalidate();
        }
    };

    public void resume() {
        // Removing first means only one step is pending, however often resume() is called.
        removeCallbacks(runnable);
        postDelayed(runnable, DELAYMILLIS);
    }

    public void pause() {
        // Resetting the offset puts the colors back to their starting pattern on the next draw.
        mCurColorIndex = Long.MAX_VALUE;
        removeCallbacks(runnable);
    }
}
