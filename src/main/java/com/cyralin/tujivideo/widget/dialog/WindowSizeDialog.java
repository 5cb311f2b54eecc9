package com.cyralin.tujivideo.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.cyralin.tujivideo.utils.DensityUtils;

import java.lang.reflect.Field;

/**
 * description:可控大小窗口Dialog基类
 */

public class WindowSizeDialog extends Dialog {
    // 窗口属性
    public WindowManager.LayoutParams layoutParams;
    /**
     * Display and metrics come from the Activity's window manager in initWindow.
     */
    private Display display;
    private Window window = null;
    public DisplayMetrics displayMetrics;
    public Context context;

    //宽度占屏幕比例
    public double widthRatio = 0;
    //高度占屏幕比例
    public double heightRatio = 0;

    //高度dp值
    public float heightDp = 0;
    //宽度dp值
    public float widthDp = 0;

    //内容对齐方式
    public int gravity = 0;

    //是否根据宽度计算高度
    private boolean heightFromWidth;

    /**
     * The context must be an Activity, because initWindow casts it to reach the window manager.
     */
    public WindowSizeDialog(Context context, int style) {
        super(context, style);
        this.context = context;
        initWindow();
    }

    /**
     * 初始化窗口宽高
     */
    private void initWindow() {
        window = getWindow();
        layoutParams = window.getAttributes();
        Activity activity = (Activity) context;
        WindowManager windowManager = activity.getWindowManager();
        display = windowManager.getDefaultDisplay();
        displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
    }

    /**
     * Sizes the window from the public fields, with the first matching rule winning on each axis.
     * A ratio beats a dp value, and a dp value beats the WRAP_CONTENT or MATCH_PARENT constants
     * stored in the dp field. Anything else falls back to the full display. For example,
     * widthRatio 0.8 on a 1080px display gives 864px. When no height is given, the height is the
     * display height minus the status bar. Fields must be set before calling apply.
     */
    public void apply() {
        layoutParams.gravity = gravity;
        if (widthRatio > 0) {
            layoutParams.width = (int) (display.getWidth() * widthRatio);
        } else if (widthDp > 0) {
            layoutParams.width = DensityUtils.dp2px(context, widthDp);
        } else if (widthDp == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (widthDp == ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.width = display.getWidth();
        }
        if (heightRatio > 0) {
            // When heightFromWidth is set, the height ratio is taken from the width just computed,
            // not from the display height.
            if (heightFromWidth) {
                layoutParams.height = (int) (layoutParams.width * heightRatio);
            } else {
                layoutParams.height = (int) (display.getHeight() * heightRatio);
            }
        } else if (heightDp > 0) {
            layoutParams.height = DensityUtils.dp2px(context, heightDp);
        } else if (heightDp == ViewGroup.LayoutParams.WRAP_CONTENT) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else if (heightDp == ViewGroup.LayoutParams.MATCH_PARENT) {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            layoutParams.height = display.getHeight() - getStatusBarHeight();
        }
        window.setAttributes(layoutParams);
    }

    /**
     * 设置宽度占屏幕比例
     */
    public void setWidthRatio(double widthRatio) {
        this.widthRatio = widthRatio;
    }

    public void setHeightDp(float heightDp) {
        this.heightDp = heightDp;
    }

    /**
     * Only 0, 1 and 2 are mapped, to bottom, top and centre. Other values leave gravity unchanged,
     * which starts at 0 (no gravity).
     */
    public void setGravity(int i) {
        if (i == 0) {
            gravity = Gravity.BOTTOM;
        }
        if (1 == i) {
            gravity = Gravity.TOP;

        }
        if (2 == i) {
            gravity = Gravity.CENTER;
        }
    }

    /**
     * 获取状态栏高度
     *
     * @return
     */
    public int getStatusBarHeight() {
        Class c = null;
        Object obj = null;
        Field field = null;
        int x = 0;
        int statusBarHeight = 0;
        try {
            // The status bar height is found by reflection on the platform's internal dimension
            // class. Any failure is printed and the method returns 0, so the window then takes the
            // full display height.
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }
}
