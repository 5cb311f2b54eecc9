/*
 * Strokes a rounded-rectangle outline just inside this frame's padding, over its children, and
 * erases it progressively around the loop while a sparkle image rides on the erasing end; once the
 * outline is gone it reappears whole and the cycle repeats. onSizeChanged builds the source path
 * and the segment distances. Each dispatchDraw cuts the two visible segments from the PathMeasure,
 * advances the distances in handlePos, draws the segments and the sparkle, clears the segment
 * paths in reset, and schedules the next frame. Drawing starts only after onSizeChanged has set
 * mRectF, and unequal left and top padding makes sizing throw.
 */
package android.support.shadow.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NMoveSparkFrameLayout extends FrameLayout {
    private Paint mPaint;
    private Rect mDst;

    private int mDrawableWH;

    private Path mSrcPath, mDstPath1, mDstPath2;
    private int mLineWidth, mLineColor;
    private float mRound;
    /**
     * Fraction of the path length moved per step: a 1000 px path advances 12 px per step.
     */
    private static final float mSpeedPercent = 0.012f;
    private int mSpeedPx;
    private PathMeasure mPathMeasure;

    /**
     * Frame interval for postInvalidateDelayed; positions advance only once more than ANIMAL_TIME
     * ms have passed, so several frames may show the same position.
     */
    private static final int ANIMAL_DUTION = 16;
    private static final int ANIMAL_TIME = 30;
    /**
     * 静态的矩形
     */
    private RectF mRectF;
    private float[] mPos;
    private Drawable mDrawable, mSparkDraArr[];
    /**
     * Four sparkle images, each stored three times in a row, so getDra shows each one for three
     * consecutive draws.
     */
    private static final int SRC_NUM = 12;
    /**
     * 标记是否是第一条线段
     */
    private boolean isFirst = true;
    private int mIndex = 0;

    private int mPathLength, mHeight;

    /* 第一个线段的起始点 */
    private int mStringPoint1;
    /* 第一个线段的起始点, 结束点 */
    private int mStartD1, mStopD1, mLength1;
    /* 第二个线段的结束点 */
    private int mStopD2;
    /* 第二个线段的起始点 */
    private int mStartD2;

    private long mLastTime = 0;

    public NMoveSparkFrameLayout(Context context) {
        this(context, null);
    }

    public NMoveSparkFrameLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NMoveSparkFrameLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        mLineWidth = ta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_stroke_width, 10);
        mLineColor = ta.getColor(R.styleable.MoveBallFrameLayout_ball_line_color, Color.parseColor("#ffcc00"));
        int round = ta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);
        ta.recycle();

        mPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(mLineWidth);
        mPaint.setColor(mLineColor);
        mRound = round;

        mPos = new float[2];


        Resources resources = this.getResources();

        mSparkDraArr = new Drawable[SRC_NUM];
        mSparkDraArr[0] = resources.getDrawable(R.drawable.sparkling_01);
        mSparkDraArr[1] = mSparkDraArr[0];
        mSparkDraArr[2] = mSparkDraArr[0];

        mSparkDraArr[3] = resources.getDrawable(R.drawable.sparkling_02);
        mSparkDraArr[4] = mSparkDraArr[3];
        mSparkDraArr[5] = mSparkDraArr[3];

        mSparkDraArr[6] = resources.getDrawable(R.drawable.sparkling_03);
        mSparkDraArr[7] = mSparkDraArr[6];
        mSparkDraArr[8] = mSparkDraArr[6];

        mSparkDraArr[9] = resources.getDrawable(R.drawable.sparkling_04);
        mSparkDraArr[10] = mSparkDraArr[9];
        mSparkDraArr[11] = mSparkDraArr[9];

        mDst = new Rect(0, 0, 0, 0);

        mDrawableWH = getDrWH();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 获取getPadding并保证左边和上边的padding相等
        int padding = 0;
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();

        if (paddingLeft == paddingTop) {
            padding = paddingLeft;
        } else {
            throw new IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");
        }

        // 绘制区域的起始坐标要减去画笔宽度的一半
        int startPoint = padding - mLineWidth / 2;
        mHeight = h;

        mPathMeasure = new PathMeasure();

        int r = w - startPoint, b = h - startPoint;
        mRectF = new RectF(startPoint, startPoint, r, b);

        mSrcPath = new Path();
        mSrcPath.addRoundRect(mRectF, mRound, mRound, Path.Direction.CW);
        mPathMeasure.setPath(mSrcPath, true);
        mPathLength = (int) mPathMeasure.getLength();

        // Distance along the path where erasing starts. Segment one spans from here to the path
        // end, because getSegment clamps its stop distance to the length, and segment two spans
        // from 0 to here, so together they cover the whole loop at the start.
        mStringPoint1 = mHeight - padding * 2 - mLineWidth * 2;
        mStartD1 = mStringPoint1;
        mLength1 = mPathLength;
        mStopD1 = mStartD1 + mLength1;

        mStopD2 = mStringPoint1;
        mStartD2 = 0;

        mSpeedPx = (int) (mPathLength * mSpeedPercent);

        mDstPath1 = new Path();
        mDstPath2 = new Path();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mRectF != null) {
            getDstPath(mPathMeasure);

            handlePos();
            drawPathWithRound(canvas);
            reset();
            // Schedules the next frame, so the animation keeps running without outside calls.
            postInvalidateDelayed(ANIMAL_DUTION);
        }
    }


    private void handlePos() {
        long current = SystemClock.elapsedRealtime();
        // Worked trace with length 1000, mStringPoint1 200 and speed 12: mStartD1 climbs from 200
        // to 1000, shrinking segment one; after that mStartD2 climbs too, shrinking segment two
        // from 0 toward 200; when mStartD1 reaches 1200 both reset and the full outline returns.
        if (current - mLastTime > ANIMAL_TIME) {
            // 第二段 截取区间结束, 重置到起始位置
            if (mStartD1 >= mPathLength + mStringPoint1) {
                mStartD1 = mStringPoint1;
                mStopD1 = mStartD1 + mLength1;
                mStopD2 = mStringPoint1;
                mStartD2 = 0;

                // 开始第一段
                isFirst = true;
            }

            // 第一段结束
            if (mStartD1 >= mPathLength) {
                // 开始第二段
                mStartD2 += mSpeedPx;
                isFirst = false;
            }

            mStartD1 += mSpeedPx;
            mLastTime = current;
        }
    }

    /**
     * 绘制两段线段以及当前位置的贴图
     *
     * @param canvas
     */
    private void drawPathWithRound(Canvas canvas) {
        canvas.drawPath(mDstPath1, mPaint);
        canvas.drawPath(mDstPath2, mPaint);

        // The sparkle bounds are a square of side 2 × mDrawableWH, centered on the head position
        // set in getDstPath.
        int l = (int) mPos[0], t = (int) mPos[1];
        mDst.set(l - mDrawableWH, t - mDrawableWH,
                l + mDrawableWH, t + mDrawableWH);

        mDrawable = getDra();
        mDrawable.setBounds(mDst);
        mDrawable.draw(canvas);
    }

    /**
     * getSegment adds to the destination paths, which is why reset must clear them after each
     * draw; with startWithMoveTo true each segment begins as its own contour.
     */
    private void getDstPath(PathMeasure pathMeasure) {
        pathMeasure.getSegment(mStartD1, mStopD1, mDstPath1, true);
        pathMeasure.getSegment(mStartD2, mStopD2, mDstPath2, true);
        // 贴图位置
        if (isFirst) {
            pathMeasure.getPosTan(mStartD1, mPos, null);
        } else {
            pathMeasure.getPosTan(mStartD2, mPos, null);
        }
    }

    /**
     * 清空 {@link #mDstPath1} and {@link #mDstPath2}
     */
    private void reset() {
        /*
         * 不重置的话, 截取之后的路径会一直累加
         */
        mDstPath1.reset();
        mDstPath2.reset();
        mDstPath1.lineTo(0, 0);
        mDstPath2.lineTo(0, 0);
    }


    private Drawable getDra() {
        // Advances one slot per draw; the modulo cycles through all twelve slots.
        return mSparkDraArr[mIndex++ % SRC_NUM];
    }

    private int getDrWH() {
        int dp5 = mLineWidth * 5;
        int dp6 = mSparkDraArr[0].getIntrinsicWidth() * 2 / 3;
        // Half-size of the sparkle is 5 × line width, capped by the left padding but never below
        // two thirds of the first image's intrinsic width; for example, line width 10, padding 30
        // and intrinsic width 36 give max(min(50, 30), 24) = 30.
        return Math.max(Math.min(dp5, getPaddingLeft()), dp6);
    }
}
