/*
 * Builds and shows a simple alert dialog from the view_alertdialog layout, with optional title,
 * message and up to two buttons. build must be called first: it inflates the views and creates the
 * Dialog that every setter writes to. The setters only record what was requested. show calls
 * applyButtons, which decides visibility, default texts and button backgrounds from those flags.
 * Each button runs the caller's listener and then dismisses the dialog.
 */
package com.cyralin.tujivideo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyralin.tuji.duoduo.R;

/**
 * description: Dialog弹窗
 */

public class AlertDialogBuilder {
    private Context context;
    private Dialog dlg;
    private TextView txtTitle;
    private TextView txtMsg;
    private Button btnPos;
    private Button btnNeg;
    /**
     * These flags start false and are set by the setters. applyButtons reads them at show time to
     * pick the layout.
     */
    private boolean showTitle = false;
    private boolean showMsg = false;
    private boolean showPosBtn = false;
    private boolean showNegBtn = false;
    private Display display;

    private LinearLayout lLayContent;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // The display is kept so build can size the content to a fraction of the screen width.
        display = windowManager.getDefaultDisplay();
    }

    public AlertDialogBuilder build() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_alertdialog, null);
        lLayContent = (LinearLayout) view.findViewById(R.id.lLayout_bg);
        txtTitle = (TextView) view.findViewById(R.id.txt_title);
        // Every part starts hidden. Only applyButtons makes parts visible, based on the flags.
        txtTitle.setVisibility(View.GONE);
        txtMsg = (TextView) view.findViewById(R.id.txt_msg);
        txtMsg.setVisibility(View.GONE);
        btnNeg = (Button) view.findViewById(R.id.btn_neg);
        btnNeg.setVisibility(View.GONE);
        btnPos = (Button) view.findViewById(R.id.btn_pos);
        btnPos.setVisibility(View.GONE);
        dlg = new Dialog(context, R.style.AlertDialogStyle);
        dlg.setContentView(view);
        // The content width is 85% of the display width, cast down: a 1080px display gives 918px.
        // The height wraps the content.
        lLayContent.setLayoutParams(new FrameLayout.LayoutParams((int) (display.getWidth() * 0.85), FrameLayout.LayoutParams.WRAP_CONTENT));
        return this;
    }

    /**
     * 设置Dialog标题
     *
     * @param title
     * @return
     */
    public AlertDialogBuilder setTitle(String title) {
        showTitle = true;
        // An empty title falls back to "标题". A null title is passed to setText unchanged.
        if ("".equals(title)) {
            txtTitle.setText("标题");
        } else {
            txtTitle.setText(title);
        }
        return this;
    }

    /**
     * 设置正性按钮事件
     *
     * @param text
     * @param listener
     * @return
     */
    public AlertDialogBuilder setPositiveButton(String text,
                                                final View.OnClickListener listener) {
        showPosBtn = true;
        if ("".equals(text)) {
            btnPos.setText("确定");
        } else {
            btnPos.setText(text);
        }
        btnPos.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The caller's listener runs before dismiss, so it can still read the dialog's
                // state. A null listener would throw here on click.
                listener.onClick(v);
                dlg.dismiss();
            }
        });
        return this;
    }

    /**
     * 设置负性按钮事件
     *
     * @param text
     * @param listener
     * @return
     */
    public AlertDialogBuilder setNegativeButton(String text,
                                                final View.OnClickListener listener) {
        showNegBtn = true;
        if ("".equals(text)) {
            btnNeg.setText("取消");
        } else {
            btnNeg.setText(text);
        }
        btnNeg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                listener.onClick(v);
                dlg.dismiss();
            }
        });
        return this;
    }

    private void applyButtons() {
        // With neither a title nor a message requested, the title slot shows "提示" so the dialog is
        // never empty at the top.
        if (!showTitle && !showMsg) {
            txtTitle.setText("提示");
            txtTitle.setVisibility(View.VISIBLE);
        }

        if (showTitle) {
            txtTitle.setVisibility(View.VISIBLE);
        }

        if (showMsg) {
            txtMsg.setVisibility(View.VISIBLE);
        }
        // With no button requested, a default "确定" button is shown that only dismisses.
        if (!showPosBtn && !showNegBtn) {
            btnPos.setText("确定");
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setBackgroundResource(R.drawable.background_dialog_select);
            btnPos.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    dlg.dismiss();
                }
            });
        }
        // When both buttons are shown, the positive one gets the selected background and the
        // negative one the plain background. The single-button cases below use the same pairing.
        if (showPosBtn && showNegBtn) {
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setBackgroundResource(R.drawable.background_dialog_select);
            btnNeg.setVisibility(View.VISIBLE);
            btnNeg.setBackgroundResource(R.drawable.background_dialog);
        }
        if (showPosBtn && !showNegBtn) {
            btnPos.setVisibility(View.VISIBLE);
            btnPos.setBackgroundResource(R.drawable.background_dialog_select);
        }
        if (!showPosBtn && showNegBtn) {
            btnNeg.setVisibility(View.VISIBLE);
            btnNeg.setBackgroundResource(R.drawable.background_dialog);
        }
    }

    /**
     * 显示AlertDialog
     */
    public void show() {
        // Visibility is settled at show time, so every setter call must come before show to take
        // effect.
        applyButtons();
        if (!dlg.isShowing()) {
            dlg.show();
        }
        // Cancelable is turned off, so the back key does not close the dialog. Only a button
        // dismisses it.
        dlg.setCancelable(false);
    }
}
