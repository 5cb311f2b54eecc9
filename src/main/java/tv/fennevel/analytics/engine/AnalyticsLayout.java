/*
 * Root FrameLayout that adds two debugging aids around its children. While a draw-time listener is
 * set, it logs up to 1000 draws with the time elapsed since the first recorded drawing time, and
 * once drawFinishing is true it logs a single end message. When AnalyticsManager has inspect mode
 * on, a touch selects and tints the topmost touchable view under the finger, and on release a
 * dialog shows the view's description with a copy button. Touches are always passed on to the
 * children as well.
 */
package tv.fennevel.analytics.engine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import java.util.ArrayList;

import tv.fennevel.analytics.AnalyticsLogger;
import tv.fennevel.analytics.listener.CopyClickListener;
import tv.fennevel.analytics.manager.AnalyticsManager;
import tv.fennevel.analytics.util.TimeFormatter;
import tv.fennevel.analytics.util.TitleFormatter;

public class AnalyticsLayout extends FrameLayout implements TouchInterceptor {

    public boolean logEnabled;
    /**
     * When true, touches skip inspection and go straight to the children.
     */
    public boolean touchDisabled;
    public DrawTimeListener drawTimeListener;
    public String pageName;
    public Window window;
    /**
     * Created on the first inspected touch from window and pageName as they are at that moment;
     * later changes to those two fields do not reach it.
     */
    TouchHighlighter touchHighlighter;
    boolean drawFinishing;
    boolean endLogged;
    int drawCount;
    /**
     * Zero means not yet recorded; getDrawingTime fills it in once.
     */
    long firstDrawTime;
    long lastDrawTime;

    public AnalyticsLayout(@NonNull Context context) {
        super(context);
    }

    public AnalyticsLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnalyticsLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public long getDrawingTime() {
        long result = super.getDrawingTime();
        // Only the first value is kept, so every later draw measures from that start.
        if (firstDrawTime == 0) {
            firstDrawTime = result;
        }
        return result;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        lastDrawTime = SystemClock.elapsedRealtime();
        // For example, with firstDrawTime 1000 and a draw ending at 1350, the duration is 350,
        // passed through TimeFormatter. drawCount rises on every draw while the listener is set,
        // so from the 1000th draw onward nothing more is logged.
        if (drawTimeListener != null && drawCount < 1000) {
            long duration = lastDrawTime - firstDrawTime;
            drawCount++;
            if (drawFinishing) {
                // endLogged lets the end message appear once even though drawing goes on.
                if (!endLogged) {
                    String logInfo = "结束统计，总耗时：" + TimeFormatter.format(duration) + ", 结束时间：" + lastDrawTime;
                    AnalyticsLogger.getInstance().log(logInfo);
                }
                endLogged = true;
            } else {
                String logInfo = "第" + drawCount + "次绘制结束 , 已耗时 ：" + TimeFormatter.format(duration);
                AnalyticsLogger.getInstance().log(logInfo);
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchDisabled) {
            return super.dispatchTouchEvent(event);
        }
        if (touchHighlighter == null) {
            touchHighlighter = new TouchHighlighter(window, pageName);
        }
        TouchHighlighter touchHighlighter = this.touchHighlighter;
        // Inspection needs the manager's flag, a window to search, and API 23 or later, where
        // View.setForeground exists.
        if (AnalyticsManager.getInstance().inspectEnabled && touchHighlighter.window != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            final View rootView = touchHighlighter.window.getDecorView();
            final float screenX = event.getRawX();
            final float screenY = event.getRawY();
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    final View oldSelection = touchHighlighter.selectedView;
                    // Touchables come from the decor view, so the search covers the whole window
                    // and not just this layout.
                    final ArrayList<View> touchables = rootView.getTouchables();
                    View newSelection = null;
                    // 从最上层开始查找包含触摸点的控件
                    for (int i = touchables.size() - 1; i >= 0; i--) {
                        final View view = touchables.get(i);
                        int[] location = new int[2];
                        view.getLocationOnScreen(location);
                        int left = location[0];
                        int top = location[1];
                        int right = view.getMeasuredWidth() + left;
                        int bottom = view.getMeasuredHeight() + top;
                        // Edges are inclusive and use the measured size: a view at screen position
                        // (100, 200) measuring 50×40 is hit for x in 100..150 and y in 200..240.
                        if (screenY >= top && screenY <= bottom && screenX >= left && screenX <= right) {
                            newSelection = view;
                            break;
                        }
                    }

                    if (newSelection != null) {
                        // Selecting the same view again just sets a fresh tint; switching to
                        // another view clears the old tint first, so only one view is tinted at a
                        // time.
                        if (newSelection.equals(oldSelection)) {
                            newSelection.setForeground(new ColorDrawable(Color.parseColor("#66ff0000")));
                        } else {
                            if (oldSelection != null) {
                                oldSelection.setForeground(null);
                            }
                            newSelection.setForeground(new ColorDrawable(Color.parseColor("#66ff0000")));
                        }
                    } else {
                        if (oldSelection != null) {
                            oldSelection.setForeground(null);
                        }
                    }
                    touchHighlighter.selectedView = newSelection;
                    break;
                case MotionEvent.ACTION_UP:
                    if (touchHighlighter.selectedView != null) {
                        // An empty ColorDrawable is transparent, so this removes the tint while
                        // selectedView stays set for the description.
                        touchHighlighter.selectedView.setForeground(new ColorDrawable());
                        final String info = ViewInspector.describe(touchHighlighter.selectedView, touchHighlighter.pageName);
                        final String title = TitleFormatter.format(info);
                        final Activity activity = AnalyticsManager.getInstance().getCurrentActivity();
                        // With no current activity, no dialog is shown.
                        if (activity != null) {
                            final AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle(title).setMessage(info).setPositiveButton("复制到剪切板", new CopyClickListener(activity, title)).create();
                            alertDialog.show();
                        }
                    }
                    break;
            }
        }
        // Inspection never consumes the event, so children receive every touch as usual.
        return super.dispatchTouchEvent(event);
    }

    public void setDrawTimeListener(DrawTimeListener drawTimeListener) {
        this.drawTimeListener = drawTimeListener;
    }

    /**
     * Declares no methods; dispatchDraw only checks whether a listener is set.
     */
    public interface DrawTimeListener {

    }
}
