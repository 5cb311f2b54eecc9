/*
 * A full-screen, non-cancelable dialog that announces a gold-coin reward. It shows the gained
 * amount, the new total and its money equivalent, a rotating light and an ad area. showWithSource
 * shows the dialog, starts a Handler countdown that reveals the close control after about three
 * seconds, starts the animations and reports the display. showAd and showAdWithType load the ad
 * and choose between normal and double-reward layouts. DataDialog's loading fills in the total
 * coin count. onDismiss stops the countdown and the animations.
 */
package com.cyralin.tujivideo.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.ad.view.ADRewardBottomLayout;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.bean.GoldCountBean;
import com.cyralin.tujivideo.tracker.EventTracker;
import com.cyralin.tujivideo.utils.MyUtils;

/**
 * description: 获得金币弹窗
 */

public class GoldDialog extends DataDialog<GoldCountBean> implements DialogInterface.OnDismissListener, View.OnClickListener {

    private TextView goldCountText;
    private TextView goldSumText;
    private TextView moneyCountText;
    private TextView timeText;
    private RelativeLayout cancelLayout;
    private ImageView lightImage;
    private ADRewardBottomLayout adLayout;
    private TextView doubleGoldText;
    private View spaceView, spaceViewExtra;
    /**
     * -1 means the ad type was not set. showAd passes this field to the ad layout, while
     * showAdWithType passes its own argument.
     */
    private int adType = -1;
    /**
     * Seconds left before the close control appears. The runnable decrements it before showing it,
     * so starting at 4 displays 3, 2, 1.
     */
    private int countdown = 4;
    private TextView doubleSignText;
    private Animation mAnimation;

    public interface GoldClickListener {
        void onClickView(View view);
    }

    private GoldClickListener listener;
    private String source;
    /**
     * Source and reward flag are stored by showWithSource and reused when the close click is
     * reported.
     */
    private boolean rewardFlag;

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (handler != null) {
            // Removing the pending runnable stops the countdown, so it cannot reveal the close
            // control on a dismissed dialog.
            handler.removeCallbacks(runnable);
        }
        if (lightImage != null) {
            lightImage.clearAnimation();
        }
        if (doubleGoldText != null) {
            doubleGoldText.clearAnimation();
        }
        adLayout.stopPlayAnimation();
    }

    public void setListener(GoldClickListener listener) {
        this.listener = listener;
    }


    /**
     * 该构造函数未指定广告类型，可通过 showAdWithType 传入
     */
    public GoldDialog(Context context) {
        super(context, R.style.GoldDialog);
        initViews();
    }

    public GoldDialog(Context context, int adType) {
        super(context, R.style.GoldDialog);
        this.adType = adType;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_get_gold);
        setCanceledOnTouchOutside(false);
        setCancelable(false); //返回无效
        setOnDismissListener(this);

        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= 19) {
            // The fullscreen flag is applied only on API 19 and above.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.x = 0;
        // The window fills the screen, centred with a vertical offset of -100 pixels.
        lp.y = -100;

        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);

        timeText = (TextView) findViewById(R.id.tv_time);
        cancelLayout = (RelativeLayout) findViewById(R.id.rl_cancle);
        lightImage = (ImageView) findViewById(R.id.iv_light);
        adLayout = (ADRewardBottomLayout) findViewById(R.id.adr);
        adLayout.setVisibility(View.GONE);
        doubleGoldText = (TextView) findViewById(R.id.tv_gold_double);
        goldCountText = (TextView) findViewById(R.id.tv_gold_count);
        goldSumText = (TextView) findViewById(R.id.tv_gold_sum);
        moneyCountText = (TextView) findViewById(R.id.tv_money_count);
        spaceView = (View) findViewById(R.id.v_space);
        spaceViewExtra = (View) findViewById(R.id.v_space1);
        doubleSignText = (TextView) findViewById(R.id.tv_double_sign);

        cancelLayout.setOnClickListener(this);
        doubleGoldText.setOnClickListener(this);

        // The rotation animation is built once here and started on each showWithSource.
        initAnimation();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_cancle) {
            // Both clicks are reported with false to mark a click rather than a display, and then
            // passed to the listener. setListener must be called first, since the listener is used
            // without a null check.
            EventTracker.reportGoldDialog(source, rewardFlag, false);
        } else if (v.getId() == R.id.tv_gold_double) {
            EventTracker.reportDoubleGold(source, false);
        }
        listener.onClickView(v);
    }

    /**
     * 旋转动画
     */
    private void initAnimation() {
        // A full turn about the view's centre every 7 seconds. Repeat count -1 repeats without
        // end, and the linear interpolator keeps the speed constant.
        mAnimation = new RotateAnimation((float) 0.0, (float) 360, Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        mAnimation.setFillAfter(true);
        mAnimation.setDuration(7000);
        mAnimation.setRepeatCount(-1);
        mAnimation.setInterpolator(new LinearInterpolator());
    }

    /**
     * @param pof            奖励模式，1 为展示双倍领取
     * @param adRewardStatus 广告数据
     * @param adType         广告类型
     */
    public void showAdWithType(int pof, AdDotBean adRewardStatus, int adType) {
        adLayout.loadAD(adType, adRewardStatus);
        setRewardMode(pof);
        if (pof == 1) {
            // The double-reward offer is reported as displayed only when mode 1 is chosen.
            EventTracker.reportDoubleGold(adRewardStatus.getAdposition(), true);
        }
    }


    /**
     * @param pof            奖励模式，1 为展示双倍领取
     * @param adRewardStatus 广告数据
     */
    public void showAd(int pof, AdDotBean adRewardStatus) {
        adLayout.loadAD(adType, adRewardStatus);
        setRewardMode(pof);
        if (pof == 1) {
            EventTracker.reportDoubleGold(adRewardStatus.getAdposition(), true);
        }
    }

    private void setRewardMode(int pof) {
        switch (pof) {
            // Mode 1 shows the double button and its sign, hides both spacers and plays the scale
            // animation. Any other value shows the spacers instead.
            case 1:       //展示双倍获取
                doubleGoldText.setVisibility(View.VISIBLE);
                doubleSignText.setVisibility(View.VISIBLE);
                spaceView.setVisibility(View.GONE);
                spaceViewExtra.setVisibility(View.GONE);
                MyUtils.animScaleToCenter(getContext(), doubleGoldText, 500);
                break;
            default:
                doubleGoldText.setVisibility(View.GONE);
                doubleSignText.setVisibility(View.GONE);
                spaceView.setVisibility(View.VISIBLE);
                spaceViewExtra.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 显示奖励金币
     *
     * @param gaincoin
     * @param num
     */
    public void showGoldCount(int gaincoin, int num) {
        String content = "恭喜获得<font color=\"#FFDE00\">" + gaincoin + "金币</font>";
        goldCountText.setText(Html.fromHtml(content));
        // The total is the previous balance plus the gain. The money value is that total divided
        // by 10000, to two decimals: num 12000 and gain 500 give 12500 and "≈1.25元".
        goldSumText.setText(String.valueOf(num + gaincoin));
        double money = Double.parseDouble(String.valueOf(num + gaincoin)) / 10000;
        moneyCountText.setText("≈" + String.format("%.2f", money) + "元");
    }

    @Override
    public void onDataLoaded(GoldCountBean data) {
        // The loaded total replaces any total from showGoldCount, using the same 10000-to-1
        // conversion.
        goldSumText.setText(String.valueOf(data.coin));
        double money = Double.parseDouble(String.valueOf(data.coin)) / 10000;
        moneyCountText.setText("≈" + String.format("%.2f", money) + "元");
    }

    @Override
    protected void onLoadStart() {
        // Placeholder shown while the total is loading.
        goldSumText.setText("获取中...");
    }

    /**
     * 仅展示获得金币
     */
    public void showGainText(int gainCoinAct) {

        String content = "恭喜获得<font color=\"#FFDE00\">" + gainCoinAct + "金币</font>";
        goldCountText.setText(Html.fromHtml(content));
    }


    /**
     * 展示Dialog
     */
    public void showWithSource(String source, boolean rewardFlag) {
        // super.show starts DataDialog's load, so onLoadStart may replace the total text at this
        // point.
        super.show();
        this.source = source;
        this.rewardFlag = rewardFlag;
        // The countdown text is shown and the close control hidden until the countdown ends.
        // countdown is reset so each show waits the full time again.
        timeText.setVisibility(View.VISIBLE);
        cancelLayout.setVisibility(View.GONE);
        countdown = 4;
        handler.post(runnable);
        lightImage.startAnimation(mAnimation);

        adLayout.startPlayAnimation();
        EventTracker.reportGoldDialog(source, rewardFlag, true);
    }

    private CountDownTimer timer = new CountDownTimer(3 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            Log.e("onTick", "onTick");
            Log.e("onTick", String.valueOf(millisUntilFinished / 1000));
            // Adding one after the integer division shows whole seconds remaining, rounded up.
            timeText.setText(String.valueOf(millisUntilFinished / 1000 + 1));
        }

        @Override
        public void onFinish() {
            timeText.setVisibility(View.GONE);
            cancelLayout.setVisibility(View.VISIBLE);
        }
    };

    private Handler handler = new Handler();

    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            countdown--;
            if (countdown > 0) {
                // Each tick posts itself again one second later. At 0 it hides the countdown and
                // shows the close control instead.
                timeText.setText(String.valueOf(countdown));
                handler.postDelayed(this, 1000);
            } else {
                timeText.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
