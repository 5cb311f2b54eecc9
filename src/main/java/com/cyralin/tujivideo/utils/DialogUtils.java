/*
 * Builds and shows modal, non-cancelable dialogs from inflated layouts: a permission tip, a
 * service and privacy agreement prompt, an update prompt and a new-user reward prompt. Each method
 * inflates its layout and wires button clicks to a DialogListener or DialogLoginListener callback.
 * It sizes the background container to 85% of the default display width, shows the dialog and
 * reports page or click events through ActLogUploader. The shared static display field is
 * refreshed in each method before it is used for sizing. Calls must run on the UI thread with a
 * live Activity, because they create and show a Dialog.
 */
package com.cyralin.tujivideo.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelraria.business.log.upload.ActLogUploader;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tuji.duoduo.download.DownloadGameService;

public class DialogUtils {
    /**
     * Overwritten by every show method just before it computes the dialog width, so it keeps the
     * last default display read.
     */
    private static Display display;

    private DialogUtils() {
    }

    /**
     * OK calls listener.onClickOk and then dismisses. No cancel control is wired here, so this
     * dialog never calls onClickCancel.
     */
    public static void showTipDialog(final Activity activity, final DialogListener listener) {
        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        View viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_permissions, null);
        LinearLayout lLayout_bg = (LinearLayout) viewDialog.findViewById(R.id.lLayout_bg);
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(viewDialog);
        // The OK button id comes from the business module's R class, so the inflated layout must
        // contain a view with that id or this call throws on a null view.
        viewDialog.findViewById(com.pelraria.business.R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickOk();
                dialog.dismiss();
            }
        });
        // Width is 85% of the display width in pixels, truncated to int; for example, a 1080 px
        // screen gives 918 px. Height wraps the content.
        LayoutParams layoutParams = new LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT);
        lLayout_bg.setLayoutParams(layoutParams);
        // A freshly built dialog is not showing yet, so show and the show-event report both run
        // here.
        if (!dialog.isShowing()) {
            dialog.show();
            ActLogUploader.report("1000039",
                    "page",
                    "",
                    "",
                    "",
                    "show");
        }
        // Applied after show, it still blocks back presses and outside taps, so OK is the only way
        // to close this dialog.
        dialog.setCancelable(false);
    }

    /**
     * Callback for the two-button dialogs. Implementations must provide both methods even where a
     * dialog calls only one of them.
     */
    public interface DialogListener {
        public void onClickOk();

        public void onClickCancel();
    }

    //展示同意协议弹框
    public static void showAgreementDialog(final Activity activity, final DialogListener listener) {
        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        View viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_agreement, null);
        LinearLayout lLayout_bg = (LinearLayout) viewDialog.findViewById(R.id.lLayout_bg);
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(viewDialog);
        viewDialog.findViewById(com.pelraria.business.R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickOk();
                dialog.dismiss();
            }
        });
        //取消
        viewDialog.findViewById(R.id.btn_neg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only notifies the listener and leaves the dialog open, so closing it or
                // finishing the activity is left to onClickCancel.
                if (listener != null)
                    listener.onClickCancel();
            }
        });
        viewDialog.findViewById(R.id.tv_agreement_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the service agreement in the web-view route with a fixed title and the
                // title-gone flag set to true. Both agreement links report the same click event
                // id.
                Router.build("/common/webview").withString(ConstantsCommon.ARouter.WEB_URL, ConstantsCommon.H5_URL.H5_Service_Agreement_URL).withString(ConstantsCommon.ARouter.WEB_TITLE, "服务协议").withBoolean(ConstantsCommon.ARouter.WEB_TITLE_GONE, true).navigate();
                ActLogUploader.report("1000033",
                        "entry",
                        "",
                        "",
                        "",
                        "click");


            }
        });
        viewDialog.findViewById(R.id.tv_agreement_2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Router.build("/common/webview").withString(ConstantsCommon.ARouter.WEB_URL, ConstantsCommon.H5_URL.H5_Privacy_Protocol_URL).withString(ConstantsCommon.ARouter.WEB_TITLE, "隐私条款").withBoolean(ConstantsCommon.ARouter.WEB_TITLE_GONE, true).navigate();
                ActLogUploader.report("1000033",
                        "entry",
                        "",
                        "",
                        "",
                        "click");

            }
        });
        LayoutParams layoutParams = new LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT);
        lLayout_bg.setLayoutParams(layoutParams);
        if (!dialog.isShowing()) {
            dialog.show();
            // Reports a different show-event id from the tip dialog, so the two dialogs can be
            // told apart in the uploaded logs.
            ActLogUploader.report("1000036",
                    "page",
                    "",
                    "",
                    "",
                    "show");
        }
        dialog.setCancelable(false);
    }

    /**
     * force_update hides the close control, leaving OK as the only way out. Otherwise the close
     * control calls onClickCancel and dismisses the dialog.
     */
    public static void showUpdateDialog(final Activity activity, String tips, final boolean force_update, final DialogListener listener) {
        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        View viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_update, null);
        LinearLayout lLayout_bg = (LinearLayout) viewDialog.findViewById(R.id.lLayout_bg);
        LinearLayout iv_update_close = (LinearLayout) viewDialog.findViewById(R.id.iv_update_close);
        TextView txt_msg = (TextView) viewDialog.findViewById(R.id.txt_msg);
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);
        dialog.setContentView(viewDialog);
        if (!TextUtils.isEmpty(tips)) {
            // Turns each literal two-character backslash-n sequence in the tips into a real line
            // break. Empty or null tips keep the layout's default message.
            txt_msg.setText(tips.replace("\\n", "\n"));
        }
        if (force_update) {
            iv_update_close.setVisibility(View.GONE);
        } else {
            iv_update_close.setVisibility(View.VISIBLE);
        }
        viewDialog.findViewById(com.pelraria.business.R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickOk();
                if (force_update)
                    dialog.dismiss();
                else
                    dialog.dismiss();
            }
        });
        // This is the same view as iv_update_close, which is GONE when force_update is true, so
        // this listener can fire only when closing is allowed.
        viewDialog.findViewById(R.id.iv_update_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickCancel();
                dialog.dismiss();
            }
        });
        LayoutParams layoutParams = new LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT);
        lLayout_bg.setLayoutParams(layoutParams);
        // DownloadGameService is started as soon as the dialog is built, before any button press
        // and regardless of force_update.
        activity.startService(new Intent(activity, DownloadGameService.class));
        if (!dialog.isShowing()) {
            dialog.show();
        }
        dialog.setCancelable(false);
    }

    /**
     * 新手奖励弹框，status为true时显示已开启状态
     */
    public static void showFirstNewReward(final Activity activity, boolean status, final DialogLoginListener listener) {
        final WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        display = wm.getDefaultDisplay();
        View viewDialog = LayoutInflater.from(activity).inflate(R.layout.dialog_new_reward, null);
        FrameLayout lLayout_bg = (FrameLayout) viewDialog.findViewById(R.id.lLayout_bg);
        final Dialog dialog = new Dialog(activity, R.style.AlertDialogStyle);
        ImageView step_new_open = (ImageView) viewDialog.findViewById(R.id.step_new_open);
        FrameLayout step_new_has_open = (FrameLayout) viewDialog.findViewById(R.id.step_new_has_open);
        TextView coin_num = (TextView) viewDialog.findViewById(R.id.coin_num);
        coin_num.getPaint().setFakeBoldText(true);
        // The amount shown is read from Utils.sNewComerCoinNum once, when the dialog is built, so
        // later changes to that field do not update the text.
        coin_num.setText(String.valueOf(Utils.sNewComerCoinNum));
        TextView coin_num_jb = (TextView) viewDialog.findViewById(R.id.coin_num_jb);
        coin_num_jb.getPaint().setFakeBoldText(true);
        dialog.setContentView(viewDialog);
        if (status) {
            step_new_open.setVisibility(View.GONE);
            step_new_has_open.setVisibility(View.VISIBLE);
        } else {
            step_new_open.setVisibility(View.VISIBLE);
            step_new_has_open.setVisibility(View.GONE);
        }
        viewDialog.findViewById(R.id.step_new_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onClickOk();
                ActLogUploader.report("1000022",
                        "page",
                        "",
                        "",
                        "",
                        "click");
                dialog.dismiss();
            }
        });
        viewDialog.findViewById(R.id.step_new_has_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActLogUploader.report("1000023",
                        "page",
                        "",
                        "",
                        "",
                        "click");
                dialog.dismiss();
            }
        });
        LayoutParams layoutParams = new LayoutParams((int) (display.getWidth() * 0.85), LayoutParams.WRAP_CONTENT);
        lLayout_bg.setLayoutParams(layoutParams);
        // The show event matches the visible view: 1000023 for the opened state and 1000022
        // otherwise, the same ids that each view's click reports.
        if (!dialog.isShowing()) {
            if (status) {
                ActLogUploader.report("1000023",
                        "page",
                        "",
                        "",
                        "",
                        "show");
            } else {
                ActLogUploader.report("1000022",
                        "page",
                        "",
                        "",
                        "",
                        "show");
            }
            dialog.show();
        }
        dialog.setCancelable(false);
    }


    /**
     * Listener for the reward dialog. Within this class only onClickOk is invoked; onClickCancel
     * and toLogin are never called here.
     */
    public interface DialogLoginListener {
        public void onClickOk();
        public void onClickCancel();
        public void toLogin();
    }
}
