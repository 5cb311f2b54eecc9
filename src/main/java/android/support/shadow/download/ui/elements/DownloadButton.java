/*
 * Custom view that shows a download state as a status glyph followed by hint text, in a plain text
 * style or a filled rounded-rectangle style. Callers pass DownloadStatus objects to sync, which
 * drops repeated and closely spaced same-status updates. sync then posts a message to a
 * main-looper Handler, so the layout and redraw run on the UI thread. onMeasure stores width and
 * height in fields that the draw methods use, and the ControlDrawer is created lazily on the first
 * draw. An optional detach callback is run when the view leaves its window.
 */
package android.support.shadow.download.ui.elements;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.download.DownloadStatus;
import android.support.shadow.download.utils.ICliUtils;
import android.util.AttributeSet;
import android.view.View;

public class DownloadButton extends View {

    /**
     * One handler is shared by all instances. Each message carries its target button in obj and
     * only triggers that button's innerSync, and a pending message keeps a reference to the view
     * until it is handled.
     */
    private static Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ((DownloadButton) msg.obj).innerSync();
        }
    };

    /**
     * These are the values of the button_style_cash attribute; any other value makes onDraw draw
     * nothing.
     */
    public static final int STYLE_ROUND_RECT = 0x01;
    public static final int STYLE_TXT = 0x02;

    /**
     * These pixel sizes are worked out once, when the class loads, from CashLogicBridge's context,
     * so that context must already be available when the class is first used.
     */
    public static final int GAP_SIZE = ICliUtils.PixelUtils.dp2px(CashLogicBridge.getContext(), 3);
    public static final int PADDING_HORIZONTAL = ICliUtils.PixelUtils.dp2px(CashLogicBridge.getContext(), 8);
    public static final int PADDING_VERTICAL = ICliUtils.PixelUtils.dp2px(CashLogicBridge.getContext(), 3);

    private Context context;
    private int style;
    private int textColor;
    private int inverseColor;
    private int textSize;
    private ControlDrawer controlDrawer;
    private Bitmap fillBitmap;
    private GradientDrawable strokeDrawable;

    private Paint paint;

    private int width, height;

    private long lastProgressChangeTime;

    /**
     * sync stores the caller's own object here and calls autoComplete on it, and onDraw later
     * reads its status, hint and progress.
     */
    DownloadStatus downloadStatus;

    public DownloadButton(Context context) {
        super(context);
        init(context, null);
    }

    public DownloadButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public DownloadButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        paint = new Paint();
        paint.setAntiAlias(true);
        // A view built in code has no attributes, so it defaults to the text style.
        if (attrs == null) {
            style = STYLE_TXT;
        } else {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadButton);
            style = typedArray.getInt(R.styleable.DownloadButton_button_style_cash, STYLE_TXT);
            typedArray.recycle();
        }
        // The rounded style draws white text on a blue background (inverseColor). The text style
        // never sets inverseColor, so it stays 0 there.
        if (style == STYLE_ROUND_RECT) {
            textSize = ICliUtils.PixelUtils.sp2px(context, 13);
            textColor = 0xFFFFFFFF;
            inverseColor = Color.parseColor("#55aaec");
        } else {
            textSize = ICliUtils.PixelUtils.sp2px(context, 11);
            textColor = Color.parseColor("#43689b");
        }
        downloadStatus = new DownloadStatus();
        // Status 3 is not one of the codes ControlDrawer handles specially, so the initial glyph
        // is the download arrow.
        downloadStatus.status = 3;
        downloadStatus.progress = 0;
        downloadStatus.autoComplete();
    }

    /**
     * Sets the same style values as init. requestLayout is needed because the text size changes
     * the measured size, and postInvalidate queues the redraw on the UI thread.
     */
    public void updateStyle(int style) {
        if (this.style != style) {
            this.style = style;
            if (style == STYLE_ROUND_RECT) {
                textSize = ICliUtils.PixelUtils.sp2px(context, 13);
                textColor = 0xFFFFFFFF;
                inverseColor = Color.parseColor("#55aaec");
            } else {
                textSize = ICliUtils.PixelUtils.sp2px(context, 11);
                textColor = Color.parseColor("#43689b");
            }
            requestLayout();
            postInvalidate();
        }
    }

    public void sync(DownloadStatus status) {
        // Within 50 ms of lastProgressChangeTime, an update with an unchanged status is dropped
        // even if its progress moved. A change of status always passes this check.
        if (System.currentTimeMillis() - lastProgressChangeTime < 50
                && status.status == downloadStatus.status) {
            return;
        }
        // An identical status and progress does nothing; for example (4, 30) after (4, 30) is
        // dropped, while (4, 31) goes through.
        if (status.status == downloadStatus.status
                && status.progress == downloadStatus.progress) {
            return;
        }
        downloadStatus = status;
        downloadStatus.autoComplete();
        // redraw on the main thread
        Message msg = sHandler.obtainMessage();
        // The view travels in obj so the single static handler knows which button to refresh.
        msg.obj = this;
        sHandler.sendMessage(msg);
    }

    private void innerSync() {
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only the two style constants draw anything; any other style leaves the view blank.
        switch (style) {
            case STYLE_ROUND_RECT:
                dispatchDrawRoundRect(canvas, width, height,
                        downloadStatus.hint, textColor, textSize);
                break;

            case STYLE_TXT:
                dispatchDrawTxt(canvas, width, height,
                        downloadStatus.status, downloadStatus.hint, textColor, textSize);
                break;
        }
    }

    private void dispatchDrawTxt(Canvas canvas, int width, int height,
                                 int status, String hint, int color, int size) {
        // The drawer is built with the color in use at the first draw, so a later updateStyle does
        // not change an existing drawer's color.
        if (controlDrawer == null) {
            controlDrawer = new ControlDrawer(getContext(), color);
        }
        paint.setColor(color);
        paint.setTextSize(size);
        float hintWidth = paint.measureText(hint);
        // The glyph and the hint are centred as one block of CONTROL_SIZE + GAP_SIZE + hintWidth.
        // For example, width 200, control 30, gap 9 and hint 61 give controlX 50, with the text
        // starting at 89.
        float controlX = (width - ControlDrawer.CONTROL_SIZE - GAP_SIZE - hintWidth) / 2;
        float controlY = (height - ControlDrawer.CONTROL_SIZE) / 2;
        controlDrawer.draw(canvas, status, controlX, controlY);

        // The baseline is (height + (bottom - top)) / 2 - descent, which centres the font box;
        // height 60, top -30, bottom 8 and descent 7 give 42.
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        canvas.drawText(hint, (width - ControlDrawer.CONTROL_SIZE - GAP_SIZE - hintWidth) / 2 +
                ControlDrawer.CONTROL_SIZE + GAP_SIZE, (height + (fontMetrics.bottom - fontMetrics.top)) / 2 -
                fontMetrics.descent, paint);
    }

    private void dispatchDrawRoundRect(Canvas canvas, int width, int height,
                                       String hint, int color, int size) {
        // The corner radius is converted from dp on every draw.
        int mRadius = ICliUtils.PixelUtils.dp2px(context, 5);
        paint.setColor(inverseColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        // When the view is smaller than the text size, only the background is drawn.
        if (width < size || height < size) {
            return;
        }

        if (controlDrawer == null) {
            controlDrawer = new ControlDrawer(getContext(), color);
        }
        // The glyph sits at the left padding and the text follows after the gap, aligned left
        // rather than centred.
        float controlX = PADDING_HORIZONTAL;
        float controlY = (height - ControlDrawer.CONTROL_SIZE) / 2;
        controlDrawer.draw(canvas, downloadStatus.status, controlX, controlY);

        // The paint's style stays FILL from the background, and setColor switches from
        // inverseColor to the text color.
        paint.setTextSize(size);
        paint.setColor(color);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float y = (fontMetrics.bottom - fontMetrics.top + height) / 2 - fontMetrics.descent;
        canvas.drawText(hint, PADDING_HORIZONTAL + ControlDrawer.CONTROL_SIZE + GAP_SIZE, y, paint);
    }

    private void dispatchDrawStroke(Canvas canvas, int width, int height,
                                    String hint, int color, int size) {
        int mRadius = ICliUtils.PixelUtils.dp2px(context, 5);
        int strokeWidth = ICliUtils.PixelUtils.dp2px(context, 1);
        if (fillBitmap == null) {
            fillBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(fillBitmap);
            paint.setColor(Color.parseColor("#b3deff"));
            paint.setStyle(Paint.Style.FILL);
            c.drawRoundRect(new RectF(0, 0, width, height), mRadius, mRadius, paint);
        }

        int fillWidth = width * downloadStatus.progress / 100;
        if (downloadStatus.progress > 0 && downloadStatus.progress != 100) {
            Rect src = new Rect(0, 0, fillWidth, height);
            Rect dest = new Rect(0, 0, fillWidth, height);
            canvas.drawBitmap(fillBitmap, src, dest, paint);
        }
        if (width < size || height < size) {
            return;
        }

        paint.setTextSize(size);
        paint.setColor(color);
        String alertTxt = "立即下载";
        float wlen = paint.measureText(alertTxt);
        float x = (width - wlen) / 2;

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float y = (fontMetrics.bottom - fontMetrics.top + height) / 2 - fontMetrics.descent;
        canvas.drawText(hint, x, y, paint);

        if (strokeDrawable == null) {
            strokeDrawable = new GradientDrawable();
            strokeDrawable.setBounds(0, 0, width, height);
            strokeDrawable.setStroke(strokeWidth, inverseColor);
            strokeDrawable.setCornerRadius(mRadius);
        }
        strokeDrawable.draw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // An EXACTLY spec takes the given size. AT_MOST and UNSPECIFIED both use the content size,
        // and no AT_MOST limit is applied.
        if (widthMode != MeasureSpec.AT_MOST && widthMode != MeasureSpec.UNSPECIFIED) {
            width = widthSize;
        } else {
            paint.setTextSize(textSize);
            // The width is measured from a fixed label, not the current hint, so it does not
            // change between states. The rounded style adds horizontal padding on both sides.
            width = (int) (paint.measureText("查看详情") + (ControlDrawer.CONTROL_SIZE + GAP_SIZE));
            if (style == STYLE_ROUND_RECT) {
                width += PADDING_HORIZONTAL * 2;
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (heightMode != MeasureSpec.AT_MOST && heightMode != MeasureSpec.UNSPECIFIED) {
            height = heightSize;
        } else {
            paint.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = paint.getFontMetrics();
            // The height is the font box plus vertical padding above and below, cast to int.
            height = (int) (fontMetrics.bottom - fontMetrics.top + PADDING_VERTICAL * 2);
        }
        // These width and height fields, not getWidth or getHeight, are what the draw methods use.
        setMeasuredDimension(width, height);
    }

    /**
     * Set by the owner and run each time the view is detached from its window.
     */
    private Runnable detachRunnbale;

    public void setDetachRunnable(Runnable detachRunnable) {
        this.detachRunnbale = detachRunnable;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the superclass has handled the detach; if no callback is set, nothing more
        // happens.
        if (detachRunnbale != null) {
            detachRunnbale.run();
        }
    }
}
