/*
 * Draws a countdown badge: a filled background circle, the remaining number centred in it, a ring,
 * and a progress arc sweeping clockwise from the top. It reuses the CircleProgressView attribute
 * set, adds a background colour, and takes the whole content string as the initial number. Through
 * TimeDownListener a timer sets max and then feeds remaining values to setOverage, which converts
 * them to progress and schedules a redraw. The centre's y reuses its x, so the view is expected to
 * be square.
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.shadow.R;
import android.support.shadow.rewardvideo.listener.TimeDownListener;
import android.util.AttributeSet;
import android.view.View;

/**
 * 显示秒数
 */
public class CircleProgressView2 extends View implements TimeDownListener {

    private Paint paint = new Paint();
    private int roundColor; // 圆环颜色
    /**
     * Defaults to fully transparent, so without the attribute only the ring, arc and text are
     * visible.
     */
    private int backgroundColor; // 背景颜色
    private int roundProgressColor; // 圆环进度颜色
    private float roundWidth; // 圆环宽度
    private int textColor; // 文字颜色
    private float textSize; // 文字大小
    private int max = 30; // 进度最大值
    private int progress;//当前进度
    private String mNum = "";//剩余秒


    public CircleProgressView2(Context context) {
        this(context, null);
    }

    public CircleProgressView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取自定义属性和 画笔 处理
     */
    public CircleProgressView2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressView);
        roundColor = mTypedArray.getColor(R.styleable.CircleProgressView_circleRoundColor, 0xFFFFFFFF);
        roundProgressColor = mTypedArray.getColor(R.styleable.CircleProgressView_circleRoundProgressColor, 0XFFFF0000);
        roundWidth = mTypedArray.getDimension(R.styleable.CircleProgressView_circleRoundWidth, 5);
        textColor = mTypedArray.getColor(R.styleable.CircleProgressView_circleTextColor, 0XFFFFFFFF);
        textSize = mTypedArray.getDimension(R.styleable.CircleProgressView_circleTextSize, 15);
        backgroundColor = mTypedArray.getColor(R.styleable.CircleProgressView_circleBgColor, 0x00000000);
        // Unlike CircleProgressView, the string is not split. Null becomes empty so measureText
        // and drawText always receive a string.
        mNum = mTypedArray.getString(R.styleable.CircleProgressView_circleContent);
        if (mNum == null) {
            mNum = "";
        }
        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int centre = getWidth() / 2; // 获取圆心的x坐标
        // Width 60 and roundWidth 5 give centre 30 and radius (int) 27.5 = 27.
        int radius = (int) (centre - roundWidth / 2); // 圆环的半径

        // 背景
        paint.setColor(backgroundColor);
        // FILL is set at the start of every draw because the ring step below leaves the shared
        // paint in STROKE style.
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(roundWidth);
        paint.setAntiAlias(true);
        canvas.drawCircle(centre, centre, radius, paint);


        // 画 秒数字
        paint.setStrokeWidth(0);
        paint.setColor(textColor);
        paint.setTypeface(Typeface.DEFAULT_BOLD); // 设置字体
        paint.setTextSize(textSize);
        float mNumWidth = paint.measureText(mNum);
        // The baseline is textSize * 2/5 below the centre, which roughly centres digits
        // vertically; with textSize 15 it sits 6 pixels under the centre.
        canvas.drawText(mNum, centre - mNumWidth / 2, centre + textSize * 2 / 5, paint);


        paint.setColor(roundColor); // 设置圆环的颜色
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        paint.setStrokeWidth(roundWidth); // 设置圆环的宽度
        paint.setAntiAlias(true); // 消除锯齿
        canvas.drawCircle(centre, centre, radius, paint); // 画出圆环

        paint.setColor(roundProgressColor); // 设置进度的颜色
        RectF oval = new RectF(centre - radius, centre - radius, centre + radius, centre + radius); // 用于定义的圆弧的形状和大小的界限
        // Integer sweep from the top, clockwise: with max 30, progress 15 gives 180 degrees.
        canvas.drawArc(oval, -90, 360 * progress / max, false, paint); // 根据进度画圆弧
    }

    @Override
    public void setMax(int max) {
        // Only stores the value; call it before setOverage, which subtracts from it. No redraw
        // happens here.
        this.max = max;
    }

    /**
     * 设置剩余值，进度为最大值减去剩余值
     */
    @Override
    public void setOverage(int i) {
        // With max 30, setOverage(10) gives progress 20, a 240-degree arc and the number 10.
        setProgress(max - i);
    }

    /**
     * 设置进度，刷新界面调用postInvalidate()能在非UI线程刷新
     *
     * @param progress
     */
    public void setProgress(int progress) {
        // Clamped to 0..max. A remaining value above max shows max with no arc, and one below zero
        // shows 0 with a full arc.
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
