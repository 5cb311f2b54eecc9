/*
 * Draws a row of equally spaced star bitmaps: filled up to the rating, one half star for any
 * fractional part, and empty stars after. The three images come from required drawable attributes
 * or initBitmap. All are scaled to one square size, which also drives onMeasure. Star count and
 * rating come from attributes and can change later through refresh, which also relayouts, or
 * setStarMark, which rounds up and only redraws. A missing image raises NullPointerException at
 * construction.
 */
package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.shadow.R;
import android.util.AttributeSet;
import android.view.View;

import com.pelraria.lib.common.utils.StringUtils2;

/**
 * 自定义星星评分view
 */
public class RatingStarsView extends View{

    // 画笔
    private Paint mPaint;
    // 实心图片bitmp
    private Bitmap mBitmap;
    // 空的图片bitmap
    private Bitmap mBitmap1;
    // 半实心图片bitmap
    private Bitmap mBitmap2;
    // 星星个数 默认为0个
    private int mStarsNum;
    // 每颗星星的间隔,默认0
    private int mPicSpace;
    // 实心星星个数
    private float mFilledNum;
    // 每颗星星的大小
    private int mStarsSize;

    public RatingStarsView(Context context) {
        this(context, null);
    }

    public RatingStarsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RatingStarsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    private void init(Context context, AttributeSet attrs) {

        TypedArray types = context.obtainStyledAttributes(attrs, R.styleable.RatingStartsView);
        // 背景图片,空的图片
        Drawable mDraEmpty = types.getDrawable(R.styleable.RatingStartsView_background_empty);
        // 背景图片,实心图片
        Drawable mDraFilled = types.getDrawable(R.styleable.RatingStartsView_background_filled);
        // 背景图片,半实心图片
        Drawable mDraHalfFilled = types.getDrawable(R.styleable.RatingStartsView_background_half_filled);
        mStarsNum = types.getInt(R.styleable.RatingStartsView_num_stars, 0);
        mFilledNum = types.getFloat(R.styleable.RatingStartsView_num_rating, 0);
        mStarsSize = types.getDimensionPixelSize(R.styleable.RatingStartsView_starts_width, 0);
        mPicSpace = types.getDimensionPixelSize(R.styleable.RatingStartsView_step_space, 0);
        types.recycle();
        // Checked before any bitmap work, so a missing image fails at construction rather than
        // during the first measure or draw.
        if (mDraEmpty == null || mDraFilled == null || mDraHalfFilled == null) {

            throw new NullPointerException("background_filled or background_empty cannot be null");

        }

        initPaint();

        initBitmap(mDraEmpty, mDraFilled, mDraHalfFilled);

    }

    private void initPaint() {
        // 设置图片的画笔
        mPaint = new Paint();
        mPaint.setColor(0xffff5317);
        mPaint.setStyle(Paint.Style.FILL); // 设置填充风格
        mPaint.setAntiAlias(true);    // 抗锯齿
    }


    /**
     * 初始化bitmap
     *
     * @param emptyButton  空的背景图片
     * @param filledButton 选中的背景图片
     */
    public void initBitmap(Drawable emptyButton, Drawable filledButton, Drawable halfFilledButton) {

        // 默认的图片
        mBitmap = drawableToBitmap(filledButton);
        mBitmap1 = drawableToBitmap(emptyButton);
        mBitmap2 = drawableToBitmap(halfFilledButton);
        // The drawables are first rendered at their intrinsic size and then scaled to mStarsSize
        // by scaleBitamp.
        scaleBitamp();

    }


    /**
     * 设置图片
     */
    public void initBitmap(Bitmap emptyButton, Bitmap filledButton, Bitmap halfFilledButton) {

        mBitmap = filledButton;
        mBitmap1 = emptyButton;
        mBitmap2 = halfFilledButton;
        // scaleBitmap scales these bitmaps and then recycles them, so callers must not draw them
        // again after passing them in.
        scaleBitamp();

    }

    /**
     * 设置bitmap的大小
     */
    private void scaleBitamp() {

        if (mBitmap == null || mBitmap1 == null || mBitmap2 == null) {
            throw new NullPointerException("bitmap cannot be null");
        }

        // Each bitmap becomes mStarsSize square whatever its aspect ratio, so every star shares
        // one size.
        mBitmap = scaleBitmap(mBitmap, mStarsSize, mStarsSize);
        mBitmap1 = scaleBitmap(mBitmap1, mStarsSize, mStarsSize);
        mBitmap2 = scaleBitmap(mBitmap2, mStarsSize, mStarsSize);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int w = mBitmap.getWidth();
        int h = mBitmap.getHeight();


        // Width is the star count with gaps only between stars: 5 stars of 20 pixels with a
        // 4-pixel step give (20 + 4) * 5 - 4 = 116. Height is one star.
        setMeasuredDimension(getDefaultSize1((w + mPicSpace) * mStarsNum - mPicSpace, widthMeasureSpec), getDefaultSize1(h, heightMeasureSpec));
    }

    /**
     * Resolves a wanted size against a parent spec. UNSPECIFIED keeps the size, AT_MOST caps it at
     * the spec size, and EXACTLY takes the spec size.
     */
    public int getDefaultSize1(int size, int measureSpec) {
        int result = size;

        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
            case MeasureSpec.UNSPECIFIED:
                result = size;
                break;
            case MeasureSpec.AT_MOST:
                result = Math.min(size, specSize);
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;

        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int bitmapWidth = mBitmap.getWidth();
        int bitmapHeight = mBitmap.getHeight();

        boolean isNeedHalf = isHasHalfStar();
        // 有半颗星时, 实心星星数少画一颗; 用局部变量, 避免每次重绘都改动 mFilledNum
        float filledNum = mFilledNum;
        // A rating of 3.5 over 5 stars gives 2.5 here, so indexes 0 to 2 are filled, index 3 takes
        // the half star and index 4 is empty. A rating of 3.0 fills indexes 0 to 2 and leaves the
        // rest empty.
        if (isNeedHalf) {
            filledNum = filledNum - 1.0f;
        }
        for (int i = 0; i < mStarsNum; i++) {
            // Each star takes bitmapWidth pixels followed by mPicSpace, so right works out to left
            // plus bitmapWidth.
            int left = i * (mPicSpace + bitmapWidth);
            int right = (i + 1) * (mPicSpace + bitmapWidth) - mPicSpace;
            int top = 0;
            int bottom = bitmapHeight;
            Rect dstRect = new Rect(left, top, right, bottom);
            Bitmap starsBitmap = null;
            if (i < filledNum) {
                starsBitmap = mBitmap;
            } else {
                if (isNeedHalf) {
                    starsBitmap = mBitmap2;
                    // Cleared after one use so at most one half star is drawn.
                    isNeedHalf = false;
                } else {
                    starsBitmap = mBitmap1;
                }
            }
            canvas.drawBitmap(starsBitmap, null, dstRect, mPaint);
        }


    }


    /**
     * 判断是否有半颗星星
     *
     * @return
     */
    public boolean isHasHalfStar() {
        // Any fractional part counts, so 3.1 and 3.9 both draw a half star; intValue truncates the
        // fraction.
        Double filledNumDouble = new Double(mFilledNum);
        int filledIntegerValue = filledNumDouble.intValue();

        return mFilledNum - filledIntegerValue > 0.0f;
    }

    public  void refresh(String starsnum, String filledNum){
        // A decimal string such as "5.0" is accepted and truncated to 5; a non-numeric string
        // makes the Float constructor throw NumberFormatException.
        mStarsNum = new Float(starsnum).intValue();

        mFilledNum = StringUtils2.parseFloat(filledNum);
        // Both calls are needed: the star count changes the measured width, while the rating only
        // changes the drawing.
        invalidate();
        // 让layout 重新执行onmesaure
        requestLayout();

    }



    /**
     * 调用此方法刷新界面
     *
     * @param starMark 星星的个数
     */
    public void setStarMark(float starMark) {
        double d = Math.ceil(starMark);
        // Rounds up to whole stars, so 3.2 shows 4 filled stars and this path never draws a half
        // star. Only invalidate follows, since the width does not change.
        mFilledNum = (int) d;

        invalidate();

    }


    /**
     * @param drawable 转化图片资源
     * @return 转化出掉的Bitmap
     */
    private Bitmap drawableToBitmap(Drawable drawable) {

        // The drawable must report a positive intrinsic size; one without an intrinsic size
        // reports -1, which Bitmap.createBitmap rejects.
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        Bitmap mbitmap = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(mbitmap);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(canvas);
        return mbitmap;
    }


    /**
     * @param bitmap 原图
     * @param scaleW 缩放后宽度
     * @param scaleH 缩放后高度
     * @return 缩放后的图
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int scaleW, int scaleH) {

        if (bitmap == null) {
            return null;
        }

        // 得到图片的宽，高
        int bitmapHeight = bitmap.getHeight();
        int bitmapWidth = bitmap.getWidth();

        Bitmap newbInt = null;

        // 设置想要的大小
        int newWidth = scaleW;
        int newHeight = scaleH;

        // 计算缩放比例
        float scaleWidth = ((float) newWidth) / bitmapWidth;
        // A 48-pixel source scaled to mStarsSize 24 uses the factor 0.5 on each axis.
        float scaleHeight = ((float) newHeight) / bitmapHeight;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        newbInt = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapHeight,
                matrix, false);

        // 得到新的图片
        if (!bitmap.isRecycled()) {
            // The source is recycled once the scaled copy exists, so only the returned bitmap may
            // be used afterwards.
            bitmap.recycle();
        }

        return newbInt;
    }

}
