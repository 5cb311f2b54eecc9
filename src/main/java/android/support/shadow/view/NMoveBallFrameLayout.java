/*
 * Draws a rounded-rectangle frame in the padding around the children, with small balls spaced
 * evenly along it and coloured from a four-colour cycle. onSizeChanged builds the frame path and
 * samples the ball positions. Each dispatchDraw paints frame and balls over the children and calls
 * resume(), which posts a tick at most once per 300 ms. The tick shifts the colour offset by one
 * and invalidates, and the redraw that follows posts the next tick, so the colours appear to
 * travel along the frame. pause() cancels a pending tick and resets the offset.
 */
package android.support.shadow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.SystemClock;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能: 📌🏀
 */
public class NMoveBallFrameLayout extends FrameLayout {

    /**
     * Default palette; a ball's colour comes from its position in mPointList plus the current
     * offset.
     */
    private static final int[] DEFAULTC = new int[]{Color.parseColor("#5E8DD3"),
            Color.parseColor("#F7B90B"),
            Color.parseColor("#F73A0B"),
            Color.parseColor("#47DE4E")};

    private static final long ANIMAL_TIME = 300;
    private static final long DELAYMILLIS = 300;
    private Paint mPaint;
    private int mRingColor, mLineColor, mLineWidth;
    private float mRound;
    private Path mPath;
    private PathMeasure mPathMeasure;
    private List<Point> mPointList = new ArrayList<>();
    private Point mPoint;
    /**
     * Colour offset, decremented once per tick; starting at Long.MAX_VALUE keeps it positive for
     * any realistic run.
     */
    private long curColorIndex = Long.MAX_VALUE;
    private int mColors[] = DEFAULTC;
    /**
     * elapsedRealtime of the last posted tick, which resume() uses to throttle posting.
     */
    private long mLastTime = 0;

    public NMoveBallFrameLayout(Context context) {
        this(context, null);
    }

    public NMoveBallFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NMoveBallFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray atta = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        // Frame stroke width, 10 px by default; it also sets the ball spacing and radius.
        mLineWidth = atta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_stroke_width, 10);
        mRound = atta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);
        mLineColor = atta.getColor(R.styleable.MoveBallFrameLayout_ball_line_color, Color.parseColor("#FB7812"));
        mRingColor = atta.getColor(R.styleable.MoveBallFrameLayout_ball_corner_color, Color.parseColor("#FB7812"));
        atta.recycle();
        //设置画笔
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPath = new Path();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            mPath.reset();
            mPointList.clear();
            int left = getPaddingLeft();
            // Only left and top padding are compared; the left value is used as the inset on all
            // sides.
            if (left != getPaddingTop())
                throw new IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");

            // Centres the stroke so it ends at the content edge: padding 20 and width 10 put the
            // path at 15 and the stroke over insets 10 to 20.
            left = left - mLineWidth / 2 - 0;

            //路径
            RectF rectF = new RectF(left, left, w - left, h - left);
            mPath.addRoundRect(rectF, mRound, mRound, Path.Direction.CW);
            mPathMeasure = new PathMeasure(mPath, false);

            //取点
            float length = mPathMeasure.getLength();
            // Spacing is rounded so the path divides into whole segments of about two stroke
            // widths. Length 1000 and width 10 give 50 segments of exactly 20, sampled at 0, 20,
            // ... 1000, where the last sample meets the first on the closed path. A path shorter
            // than twice the width gives zero segments and an infinite or NaN step, so at most the
            // point at 0 is added.
            float part = (int) (length / (mLineWidth * 2));
            part = length / part;
            float[] pos = new float[2];
            float tempLength = 0;
            while (tempLength <= length) {
                boolean isDone = mPathMeasure.getPosTan(tempLength, pos, null);
                if (isDone) {
                    // Positions are truncated to whole pixels.
                    mPointList.add(new Point((int) pos[0], (int) pos[1]));
                }
                tempLength += part;
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Frame and balls are drawn after the children, so they sit on top of them.
        lines(canvas);
        balls(canvas);
        // Calling resume() on every draw keeps the tick chain going; its throttle stops extra
        // draws from stacking up posts.
        resume();
    }

    /**
     * Strokes the same path twice: the full-width ring colour, then the line colour one fifth as
     * wide down its centre (integer division, so width 10 gives 2).
     */
    private void lines(Canvas canvas) {
        //画框
        mPaint.setColor(mRingColor);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mPath, mPaint);
        mPaint.setColor(mLineColor);
        mPaint.setStrokeWidth(mLineWidth / 5);
        canvas.drawPath(mPath, mPaint);
    }

    /**
     * 画小球
     */
    private void balls(Canvas canvas) {
        mPaint.setStyle(Paint.Style.FILL);
        int length = mColors.length;
        // The radius is 4 px under half the stroke width; width 10 gives 1.
        int radius = (mLineWidth / 2) - 4;
        int size = mPointList.size();
        for (int i = 0; i < size; i++) {
            mPoint = mPointList.get(i);
            // i + curColorIndex overflows to negative values near Long.MAX_VALUE, so the remainder
            // can be negative; Math.abs keeps the index within 0 to length-1.
            int index = (int) ((i + curColorIndex) % length);
            mPaint.setColor(mColors[Math.abs(index)]);
            canvas.drawCircle(mPoint.x, mPoint.y, radius, mPaint);
        }
    }

    /**
     * 自己添加延迟
     */
    public void resume() {
        long currentTime = SystemClock.elapsedRealtime();

        // Posts only when more than ANIMAL_TIME has passed since the last post; the first draw
        // posts because mLastTime starts at 0.
        if (currentTime - mLastTime > ANIMAL_TIME) {
            postDelayed(runnable, ANIMAL_TIME);
            mLastTime = currentTime;
        }
    }

    public void pause() {
        // Restores the starting colour offset and drops any pending tick; a later draw calls
        // resume() again.
        curColorIndex = Long.MAX_VALUE;
        removeCallbacks(runnable);
    }

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Decrementing shifts every ball's colour index by one, moving the pattern one step
            // along the path.
            curColorIndex--;
            invalidate();
        }
    };
}
