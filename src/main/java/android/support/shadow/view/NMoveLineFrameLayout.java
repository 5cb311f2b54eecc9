/*
 * Draws a glowing rounded band inside this frame's padding, over its children, with a ring of
 * small balls whose colors step around it. onSizeChanged builds the band outline and a ball path,
 * then samples ball centers along that path. dispatchDraw draws the children, the band and the
 * balls, then calls resume. resume posts a runnable that decrements curColorIndex and invalidates,
 * which runs dispatchDraw again and keeps the loop going until pause removes the runnable and
 * resets the offset. Left and top padding must match or sizing throws.
 */
package android.support.shadow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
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

public class NMoveLineFrameLayout extends FrameLayout {
    private List<Point> mPointList = new ArrayList<>();
    private Paint mPaint;
    private Path mPath;
    private Path mLinePath;
    private PathMeasure mPathMeasure;

    private Point mPoint;

    /**
     * Color offset added to each ball index; it only decreases while animating, and starting at
     * Long.MAX_VALUE makes the sum overflow, which is why balls() takes the absolute value.
     */
    private long curColorIndex = Long.MAX_VALUE;
    private int[] mColors = DEFAULTC;
    private static final int[] DEFAULTC = {Color.parseColor("#ff217b"), Color.parseColor("#fbe812")};

    private float mRound;

    private static final long DELAYMILLIS = 300L;
    private static final long ANIMAL_TIME = DELAYMILLIS;
    private long mLastTime = 0;

    private BlurMaskFilter mBlurMaskFilter;

    public NMoveLineFrameLayout(Context context) {
        this(context, null);
    }

    public NMoveLineFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NMoveLineFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MoveBallFrameLayout);
        mRound = ta.getDimensionPixelSize(R.styleable.MoveBallFrameLayout_ball_corners_round, 10);
        ta.recycle();
        mPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPath = new Path();
        mLinePath = new Path();


        // BlurMaskFilter is rendered only on a software layer, so the layer type is switched
        // before the glow is used.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        // OUTER keeps only the 15 px halo outside the filled band and leaves its inside unpainted;
        // lines() then strokes the band's edges.
        mBlurMaskFilter = new BlurMaskFilter(15, BlurMaskFilter.Blur.OUTER);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw || h != oldh) {
            mPath.reset();
            mLinePath.reset();
            mPointList.clear();
            // 获取getPadding并保证左边和上边的padding相等
            int padding = 0;
            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();

            if (paddingLeft == paddingTop) {
                padding = paddingLeft;
            } else {
                throw new IllegalArgumentException("padding must be set , or set paddingLeft == paddingTop == PaddingRight == PaddingBottom ");
            }

            int boxStroke = 20;
            int roundStart, drawStart, end, center;
            roundStart = drawStart = padding - 2;
            end = drawStart - boxStroke;

            // Worked example with padding 30: drawStart is 28, end is 8, and center is (28 + 8) >>
            // 1 = 18, since + binds tighter than >>; the band spans insets 8 to 28 and the ball
            // path runs at its middle inset 18.
            center = roundStart + end >> 1;
            RectF pathRect = new RectF(center, center, w - center, h - center);

            mPath.addRoundRect(pathRect, mRound, mRound, Path.Direction.CW);

            mLinePath.addRoundRect(new RectF(end, end, w - end, h - end),
                    mRound, mRound, Path.Direction.CW);
            mLinePath.addRoundRect(new RectF(drawStart, drawStart, w - drawStart, h - drawStart),
                    mRound, mRound, Path.Direction.CW);

            // EVEN_ODD fills only the region between the outer and inner rectangles, so the two
            // round rects form a 20 px wide ring instead of a solid box.
            mLinePath.setFillType(Path.FillType.EVEN_ODD);
            mPathMeasure = new PathMeasure(mPath, false);

            float pathLength = mPathMeasure.getLength();
            // Ball spacing is about 64 px: for a path length of 1000, count is 15 and step is
            // about 66.7, giving evenly spaced centers around the loop.
            int count = (int) (pathLength / 64);
            float step = pathLength / count;


            float[] pos = new float[2];

            for (float distance = 0; distance <= pathLength; distance += step) {
                // 每隔一段距离, 获得路径上该点的坐标
                boolean posTan = mPathMeasure.getPosTan(distance, pos, null);
                if (posTan) {
                    mPointList.add(new Point((int) pos[0], (int) pos[1]));
                }
            }
        }
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        lines(canvas);
        balls(canvas);
        resume();
    }

    private void lines(Canvas canvas) {
        mPaint.setMaskFilter(mBlurMaskFilter);
        mPaint.setColor(Color.parseColor("#fb7812"));
        mPaint.setStyle(android.graphics.Paint.Style.FILL);
        canvas.drawPath(mLinePath, mPaint);

        mPaint.setMaskFilter(null);
        mPaint.setColor(Color.parseColor("#fbab12"));
        mPaint.setStrokeWidth(3f);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(mLinePath, mPaint);
    }

    private void balls(Canvas canvas) {
        mPaint.setStyle(android.graphics.Paint.Style.FILL);
        int radius = 10;
        int len = mColors.length;
        int id = 0;
        for (int i = 0, aSize = mPointList.size(); i < aSize; i++) {
            mPoint = mPointList.get(i);
            // 按当前偏移轮换颜色
            id = (int) ((i + curColorIndex) % len);
            id = Math.abs(id);
            mPaint.setColor(mColors[id]);
            canvas.drawCircle(mPoint.x, mPoint.y, radius, mPaint);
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
        long current = SystemClock.elapsedRealtime();
        // Posts at most one runnable per 300 ms window, since dispatchDraw calls resume on every
        // redraw.
        if (current - mLastTime > ANIMAL_TIME) {
            postDelayed(runnable, DELAYMILLIS);
            mLastTime = current;
        }
    }

    public void pause() {
        curColorIndex = Long.MAX_VALUE;
        removeCallbacks(runnable);
    }
}
