/*
 * Draws a corner drawable over the whole frame layout and a ring of two-color dots along an inset
 * rounded rectangle. The dot colors swap every 300 ms. Dot positions are sampled from the path in
 * onSizeChanged. dispatchDraw draws the drawable, then the dots, and then calls resume() to post a
 * runnable that counts the color offset down and invalidates. Because each draw posts the next
 * step, the alternation runs while the view keeps drawing. pause() resets the offset and clears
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
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MoveLineFrameLayout extends FrameLayout {
    private static final long DELAYMILLIS = 300L;
    private Paint mPaint;
    private Path mPath;
    private float mRound;
    /**
     * Dot centres sampled along the rounded path; cleared and refilled on each size change.
     */
    private List<Point> mPointList = new ArrayList<>();
    private PathMeasure mPathMeasure;
    private Point mPoint;
    private static final int[] DEFAULTC = new int[]{Color.parseColor("#ff217b"), Color.parseColor("#fbe812")};
    /**
     * Color offset, counted down one per step; with two colors, each step swaps every dot's color.
     */
    private long curColorIndex = Long.MAX_VALUE;
    private Drawable mDrawable;
    private Rect mDst;
    private int[] mColors = DEFAULTC;

    public MoveLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    public MoveLineFrameLayout(Context context) {
        this(context, null);
    }

    public MoveLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs) {
        // Only the corner radius is read, from the MoveBallFrameLayout attribute set; it defaults
        // to 10 px.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        mRound = ta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);
        ta.recycle();
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPath = new Path();
        mPaint.setStyle(Paint.Style.FILL);
        mDrawable = getResources().getDrawable(R.drawable.corns_black);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            mPath.reset();
            mPointList.clear();
            // The path is inset 32 px at the left, right and bottom and 33 px at the top.
            RectF rectF = new RectF(32, 33, w - 32, h - 32 - 1);
            mPath.addRoundRect(rectF, mRound, mRound, Path.Direction.CW);
            mPathMeasure = new PathMeasure(mPath, false);
            float length = mPathMeasure.getLength();
            float ballWidth = 64;//每个小球的宽度，即两个很相邻两颗球的圆心之间的距离
            // A 300x200 view gives a 236x134 rectangle; with radius 10 its perimeter is about
            // 731.2, so the count is 11 and the spacing about 66.5.
            int count = (int) (length / ballWidth);
            // Dividing by the whole count makes the dots meet evenly around the loop; a count of 0
            // yields an Infinity or NaN step, so only the point at 0 is kept.
            float distance = length / count;//每个球的之间的间距
            float distanceNumber = 0;
            float[] pos = new float[2];
            while (distanceNumber <= length) {
                boolean posTan = mPathMeasure.getPosTan(distanceNumber, pos, null);
                if (posTan) {
                    Point point1 = new Point((int) pos[0], (int) pos[1]);
                    mPointList.add(point1);
                }
                distanceNumber += distance;
            }
            // The drawable is stretched over the full view.
            mDst = new Rect(0, 0, w, h);
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        lines(canvas);
        balls(canvas);
        // Posting the next step from every draw keeps the animation going until pause() is called
        // and no new draws occur.
        resume();
    }

    private void lines(Canvas canvas) {
        mDrawable.setBounds(mDst);
        mDrawable.draw(canvas);
    }

    private void balls(Canvas canvas) {
        int length = mColors.length;
        int size = mPointList.size();
        for (int i = 0; i < size; i++) {
            mPoint = mPointList.get(i);
            // With offset Long.MAX_VALUE, dot 0 gives 1, and dot 1 overflows to Long.MIN_VALUE,
            // giving 0. Dot 2 gives -1, which abs turns into 1, so the dots keep alternating 1, 0,
            // 1.
            int index = ((int) ((i + curColorIndex) % length));
            int colorIndex = Math.abs(index);
            mPaint.setColor(mColors[colorIndex]);
            // The dots have a fixed 10 px radius, whatever the view size.
            canvas.drawCircle(mPoint.x, mPoint.y, 10, mPaint);
        }
    }

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            curColorIndex--;
            invalidate();
        }
    };

    public void resume() {
        // Clearing first keeps a single pending step even when resume() runs on every frame.
        removeCallbacks(runnable);
        postDelayed(runnable, DELAYMILLIS);
    }

    public void pause() {
        curColorIndex = Long.MAX_VALUE;
        removeCallbacks(runnable);
    }
}
