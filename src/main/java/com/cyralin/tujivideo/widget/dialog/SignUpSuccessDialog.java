/*
 * Shows a full-screen check-in success dialog with a continuously spinning light image, a
 * gold-doubling button and a bottom ad. The constructor inflates the layout and builds the
 * animation. The caller then fills in the text with updateSignInfo and the button and ad with
 * showAd. show starts the rotation and onDismiss stops it. Clicks are reported to EventTracker and
 * then handed to the SignUpClickListener, which decides what happens next, because the dialog
 * cannot be cancelled by the user.
 */
package com.cyralin.tujivideo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.ad.view.ADCheckInBottomLayout;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.tracker.EventTracker;

/**
 * 注释: 签到成功
 */
public class SignUpSuccessDialog extends Dialog implements DialogInterface.OnDismissListener,View.OnClickListener{

    /**
     * Receives every click on the cancel and double-gold views; onClick calls it without a null
     * check, so it must be set before the dialog is shown.
     */
    private SignUpClickListener clickListener;

    private View cancelView;
    private View goldDoubleView;
    //光图片
    private ImageView lightView;
    //底部广告
    private ADCheckInBottomLayout adLayout;
    private TextView signTimeText;
    private Animation rotateAnimation;
    private int signDays;
    private int signGold;
    private AdDotBean adData;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Stops the endless rotation started in show, so it does not keep running after the dialog
        // closes.
        if (lightView!=null)lightView.clearAnimation();
    }

    public void updateSignInfo(int days,int count){
        signDays = days;
        signGold = count;
        // Fills the sign_up string resource with the day count and gold count as strings and
        // renders it as HTML, so the resource may carry markup; for example days 3, count 50 fills
        // the two placeholders with "3" and "50".
        signTimeText.setText(Html.fromHtml(getContext().getResources().getString(R.string.sign_up
                ,days+"",count+"")));
    }

    public SignUpSuccessDialog(Context context) {
        super(context, R.style.SignDialog);
        // Views are looked up here, so updateSignInfo and showAd are safe to call right after
        // construction.
        initViews();
    }

    public void setClickListener(SignUpClickListener listener){
        this.clickListener=listener;
    }

    private void initViews() {

        setContentView(R.layout.dialog_sign_up_success);
        // With both cancel options off, neither back nor an outside touch closes the dialog; it
        // closes only through dismiss, usually from the click listener.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        setOnDismissListener(this);

        Window dialogWindow = this.getWindow();
        if(Build.VERSION.SDK_INT>=19){
            // Hides the status bar while the dialog is up, on API 19 and above only.
            dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT ;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        // With CENTER gravity, y is an offset from the centre, so -100 moves the window 100 pixels
        // up.
        lp.y = -100;
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        lightView = (ImageView) findViewById(R.id.iv_light);
        adLayout = (ADCheckInBottomLayout) findViewById(R.id.adr);
        cancelView = findViewById(R.id.iv_cancel);
        goldDoubleView = findViewById(R.id.tv_gold_double);
        signTimeText = (TextView) findViewById(R.id.tv_sign_time);

        cancelView.setOnClickListener(this);
        goldDoubleView.setOnClickListener(this);

        initAnimation();

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_cancel) {
            EventTracker.reportDialogEvent("qd", false, false);
        }else if (v.getId() == R.id.tv_gold_double) {
            EventTracker.reportButtonEvent("qd", false);
        }
        // Runs after the event report for both buttons; the dialog does not dismiss itself here.
        clickListener.onClickView(v);
    }

    /**
     *  动画初始化
     */
    private void initAnimation(){
        // Pivots at half the view's own width and height, so the light spins in place around its
        // centre.
        rotateAnimation = new RotateAnimation(0,360, Animation.RELATIVE_TO_SELF,
                0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        // With fill-after and a repeat count of -1 (infinite), the image spins once every 7000 ms
        // at constant speed until clearAnimation.
        rotateAnimation.setFillAfter(true);
        //动画时间
        rotateAnimation.setDuration(7000);
        //动画执行次数
        rotateAnimation.setRepeatCount(-1);
        //设置匀速效果
        rotateAnimation.setInterpolator(new LinearInterpolator());
    }

    public void showAd(int ifShow,AdDotBean data){
        adData = data;
        // Only 1 shows the double-gold button and reports its exposure; any other value hides it
        // and removes it from layout.
        if (ifShow==1){
            goldDoubleView.setVisibility(View.VISIBLE);
            EventTracker.reportButtonEvent("qd", true);
        }else {
            goldDoubleView.setVisibility(View.GONE);
        }
        // Runs in both branches, so the bottom ad loads whether or not the button is shown.
        adLayout.loadAD(adData);

    }

    @Override
    public void show() {
        super.show();
        // Started after super.show so the view is attached; passing true as the last argument
        // marks a show event, where the cancel click passes false.
        lightView.startAnimation(rotateAnimation);
        EventTracker.reportDialogEvent("qd", false, true);
    }

    public interface SignUpClickListener{
        void onClickView(View v);
    }

}
