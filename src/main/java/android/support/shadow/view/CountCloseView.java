/*
 * Circular countdown badge for a close button. While the count is positive, it draws a ring with
 * the remaining number centred inside; at zero or below, it draws an X. startCountDown sets the
 * count and posts a one-second task that repeats itself. On each tick the task decrements the
 * count, redraws the view, and makes the view clickable only when the count is exactly zero at the
 * start of that tick.
 */
package android.support.shadow.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.view.View;

/**
 * 设置关闭按钮的倒计时的自定义VIew 类
 */
public class CountCloseView extends View {

    private int roundColor; //圆圈颜色
    private int contentColor; // 中间的数字及X 的颜色
    private float roundWidth; // 圆环的宽度
    private int mDownTime;//倒计的的时间总数

    private Paint paint = new Paint();//自定义View一般都会重写onDraw() 方法，但Paint对象不要在里面创建，因为 onDraw方法可能多次执行，你这样重复创建会浪费内存。

    public CountCloseView(Context context) {
        this(context, null);
    }

    public CountCloseView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountCloseView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //获取自定义属性和默认值
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.CountCloseView);
        //自定义圆圈 颜色 默认为白色
        roundColor = mTypedArray.getColor(R.styleable.CountCloseView_CountRoundColor, Color.WHITE);
        //自定义 中间数字、x 颜色 默认为白色
        contentColor = mTypedArray.getColor(R.styleable.CountCloseView_CountContentColor, Color.WHITE);
        //自定义圆环宽度 ，默认为 2
        roundWidth = mTypedArray.getDimension(R.styleable.CountCloseView_CountSize, 2);

        mTypedArray.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Half the width is used as the centre on both axes, so the drawing assumes a square view.
        // The radius subtracts half the stroke width so that the ring stays inside the bounds.
        int centre = getWidth() / 2; //获取中心点
        int radius = (int) (centre - roundWidth / 2); //圆的半径


        /**
         * 画圆
         */
        paint.setColor(roundColor);  //设置圆的颜色
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);  //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿


        paint.setColor(contentColor); //设置文字的颜色


        if (mDownTime > 0) {
            canvas.drawCircle(centre, centre, radius, paint);  //绘制圆
            String text = String.valueOf(mDownTime);

            paint.setStyle(Paint.Style.FILL);
            // The text is 1.3 times half the width; for example, a 60 px wide view gets 39 px
            // text.
            paint.setTextSize(centre * 1.3f);

            Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
            // Centres the text box vertically; for example, a height of 60 with ascent -28 and
            // descent 8 gives a baseline of (60-36)/2+28 = 40.
            int textBaseY = (getHeight() - (fontMetrics.descent - fontMetrics.ascent)) / 2 - fontMetrics.ascent;
            paint.setTextAlign(Paint.Align.CENTER); //设置中心对齐
            canvas.drawText(text, centre, textBaseY, paint); //绘制文本

        } else {
            // The X runs from a third of centre to five thirds of centre on each axis; for
            // example, a width of 60 gives centre 30 and lines between 10 and 50.
            int length = centre / 3;
            int len2 = length * 5;


            canvas.drawLine(length, length, len2, len2, paint);//从左上画一条直线到右下
            canvas.drawLine(length, len2, len2, length, paint);//从左下画一条直线到右上


        }


    }

    /**
     * 开启倒计时
     *
     * @param countdownTime 倒计时总数
     */
    public void startCountDown(int countdownTime) {

        mDownTime = countdownTime;
        setClickable(false);

        // Example for a count of 3: the number 3 shows at once. The ticks at 1 s, 2 s and 3 s
        // lower it to 2, 1 and 0, and the X appears at 3 s. The tick at 4 s sees 0, makes the view
        // clickable, and moves the count to -1.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mDownTime >= 0) {
                    if (mDownTime == 0) {
                        setClickable(true);
                    } else {
                        setClickable(false);
                    }
                }
                // On later ticks the count keeps going below zero and the task keeps posting
                // itself again; negative counts still draw the X.
                mDownTime--;
                invalidate();
                postDelayed(this, 1000); //延时一秒
            }
        }, 1000); //延时1s

        invalidate(); //invalidate() 是用来刷新View的，必须是在UI线程中进行工作。比如在修改某个view的显示时，调用invalidate()才能看到重新绘制的界面。
    }

}
