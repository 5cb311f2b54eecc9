/*
 * Draws a countdown inside a ring: a number with a unit beside it above the centre, a content line
 * below, a full ring, and a progress arc sweeping clockwise from the top. Colours, sizes, spacing
 * and the initial texts come from XML attributes, the texts from one '#'-separated string. Callers
 * set max first and then feed remaining values through setOverage. That turns each value into
 * progress, rewrites the number and schedules a redraw. Layout assumes a square view, since the
 * centre's y reuses its x.
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.shadow.R;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

public class CircleProgressView extends View {

    private Paint paint = new Paint();
    private int roundColor; // 圆环颜色
    private int roundProgressColor; // 圆环进度颜色
    private float roundWidth; // 圆环宽度
    private int textColor; // 文字颜色
    private float textSize; // 文字大小
    /**
     * Default used until setMax is called; it is also the denominator of the arc sweep.
     */
    private int max = 30; // 进度最大值
    private int progress;//当前进度
    private String mNum = "";//剩余秒
    private String mTimeUnit = "";//时间单位
    private String mContent = "";// 文案内容
    private float blank; // ，间距
    private float contSize; // 单位和文案大小

    public CircleProgressView(Context context) {
        this(context, null);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取自定义属性和 画笔 处理
     */
    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        roundColor = mTypedArray.getColor(R.styleable.CircleProgressView_circleRoundColor, 0xFFFFFFFF);
        roundProgressColor = mTypedArray.getColor(R.styleable.CircleProgressView_circleRoundProgressColor, 0XFFFF0000);
        roundWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_circleRoundWidth, 5);
        textColor = mTypedArray.getColor(R.styleable.CircleProgressView_circleTextColor, 0XFFFFFFFF);
        textSize = mTypedArray.getDimension(R.styleable.CircleProgressView_circleTextSize, 15);
        contSize = mTypedArray.getDimension(R.styleable.CircleProgressView_circleContSize, 15);
        blank = mTypedArray.getDimension(R.styleable.CircleProgressView_circleBlank, 10);
        String circleContent = mTypedArray.getString(R.styleable.CircleProgressView_circleContent);
        if (!TextUtils.isEmpty(circleContent)) {
            // Only three or more parts are used: "a#b#c" gives number a, unit b and content c.
            // Fewer parts leave all three empty, and extra parts are ignored.
            String[] contentStrings = circleContent.split("#");
            if (contentStrings.length > 2) {
                mNum = contentStrings[0];
                mTimeUnit = contentStrings[1];
                mContent = contentStrings[2];
            }
        }
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Inset by half the stroke so the ring stays inside the view; width 100 and roundWidth 5
        // give centre 50 and radius (int) 47.5 = 47.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径

        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体

        // 文案长度
        paint.setTextSize(contSize);
        // Each width is measured at its own text size so the number, a 4-pixel gap and the unit
        // can be centred together as one run.
        float mTimeUnitWidth = paint.measureText(mTimeUnit);
        paint.setTextSize(textSize);
        float mNumWidth = paint.measureText(mNum);


        // 画 秒数字
        canvas.drawText(mNum, centre - (mTimeUnitWidth + mNumWidth + 4) / 2, centre - blank / 2, paint);
        // The unit starts where the number ends plus the 4-pixel gap. Both baselines sit blank/2
        // above the centre, and the content baseline sits blank/2 plus contSize below it. With
        // centre 50, blank 10 and contSize 15 that gives 45 and 70.
        paint.setTextSize(contSize);
        canvas.drawText(mTimeUnit, centre - (mTimeUnitWidth + mNumWidth + 4) / 2 + mNumWidth + 4, centre - blank / 2, paint); // 画出时间单位

        // 画文案内容设置
        float mContWidth = paint.measureText(mContent);
        // The content width was measured at contSize, which the paint still holds from the unit
        // draw, so the content is centred on its own width.
        canvas.drawText(mContent, centre - mContWidth / 2, centre + blank / 2 + contSize, paint); // 画出消息内容


        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        paint.setColor(roundProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        // Uses integer arithmetic, starting at -90 degrees (the top) and sweeping clockwise:
        // progress 10 of max 30 gives 3600 / 30 = 120 degrees.
        canvas.drawArc(oval, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
    }

    /**
     * Only stores the value and triggers no redraw; setOverage and setProgress read it, so set it
     * before feeding remaining values.
     */
    public void setMax(int max) {
        this.max = max;
    }

    /**
     * 设置剩余值，进度为最大值减去剩余值
     */
    public void setOverage(int i) {
        // With max 30, setOverage(25) gives progress 5, a 60-degree arc and the number 25;
        // setOverage(40) clamps to progress 0 and shows 30.
        setProgress(max - i);
    }

    /**
     * 设置进度，刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Clamping keeps progress within 0..max, so for a non-negative max the displayed remainder
        // max - progress also stays within 0..max.
        if (progress < 0) {
            progress = 0;
        }
        if (progress > max) {
            progress = max;
        }
        if (progress <= max) {
            this.progress = progress;
            mNum = "" + (max - progress);
            postInvalidate();
        }
    }
}
