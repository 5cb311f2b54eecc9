/*
 * Runs a step-reward screen: it starts a foreground step-counting service, then, for a logged-in
 * user, pulls today's step record from the server, merges it into the shared static counters in
 * Constant, uploads the recalculated step, time, calorie and distance figures, and only after that
 * upload finishes loads the coin bubbles and the claimed stage. Logged-out users get random
 * placeholder coins, zeroed stats and a login prompt instead. Event-bus messages for login, step
 * changes, config arrival and connectivity feed the same refresh paths. Claiming coins first
 * fetches the balance, then opens a dialog where a rewarded video can double the reward. The
 * userVisible flag decides whether most widgets and show-logs appear at all, and network callbacks
 * treat a null refreshLayout as a sign that the views are no longer bound.
 */
package com.cyralin.tujivideo.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qmtv.lib.util.FastClickUtils;
import com.qmtv.lib.util.ToastUtils2;
import com.cyralin.jibu.TodayStepService;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.ad.interfaces.CallRewardVideoListener;
import com.cyralin.tujivideo.ad.utils.RewardVideoUtils;
import com.cyralin.tujivideo.annotation.NameRef;
import com.cyralin.tujivideo.adapter.holder.StepInviteViewHolder;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.GoldCoinInfo;
import com.cyralin.tujivideo.bean.GoldCountBean;
import com.cyralin.tujivideo.bean.HotBannerBean;
import com.cyralin.tujivideo.bean.RecevieGoldCoinResult;
import com.cyralin.tujivideo.bean.StageGoldCoinNotice;
import com.cyralin.tujivideo.bean.StageGoldCoinReceiveResult;
import com.cyralin.tujivideo.bean.TodayFeetBean;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.event.NeedCallUdata;
import com.cyralin.tujivideo.event.StepEvent;
import com.cyralin.tujivideo.event.UDataSucessEvent;
import com.cyralin.tujivideo.mvp.presenter.StepPresenter;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.utils.ApiRequestUtils;
import com.cyralin.tujivideo.utils.AppUtils;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.BuriedPointUtils;
import com.cyralin.tujivideo.utils.Constant;
import com.cyralin.tujivideo.utils.DensityUtils;
import com.cyralin.tujivideo.utils.StepUtils;
import com.cyralin.tujivideo.utils.StringUtils;
import com.cyralin.tujivideo.utils.Utils;
import com.cyralin.tujivideo.utils.WalkIntoScreenUtil;
import com.cyralin.tujivideo.view.MeterView;
import com.cyralin.tujivideo.widget.dialog.GoldDialog;
import com.cyralin.tujivideo.widget.dialog.StepNumOverDialog;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.pelraria.business.log.upload.ActLogUploader;
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity;

/**
 * Shared UI state lives in the fields below, while step totals live in static Constant fields that
 * the step service and StepUtils also read, so the order of requestTodayStep, uploadSteps,
 * loadGoldCoinInfo and loadStageInfo matters for what gets drawn.
 */
public class StepFragment extends BaseFragment {


    /**
     * Adapter that lets the banner library load each banner picture path through Glide.
     */
    public class GlideImageLoader extends ImageLoader {
        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            //Glide 加载图片简单用法
            Glide.with(context).load(path).into(imageView);
        }
    }

    @BindView(R.id.icon_human)
    ImageView stepHunmanView;
    @BindView(R.id.step_count)
    TextView stepCountView;
    @BindView(R.id.tv_step_calorie)
    TextView tv_step_calorie;
    @BindView(R.id.tv_step_time)
    TextView tv_step_time;
    @BindView(R.id.tv_step_walk)
    TextView tv_step_walk;
    @BindView(R.id.tv_step_receive)
    TextView tv_step_receive;

    /**
     * Progress meter fed with today's steps divided by 6000, so 6000 steps fills it.
     */
    @BindView(R.id.custom_step_meterivew)
    MeterView custom_step_meterivew;
    @BindView(R.id.ll_activity_container)
    LinearLayout mLLActivityContainer;

    /**
     * The first three coin bubbles map to coinViews keys 0, 1 and 2 and to server positions 0, 1
     * and 2 in receiveCoin.
     */
    @BindView(R.id.gold_coin_1)
    TextView gold_coin_1;
    @BindView(R.id.gold_coin_2)
    TextView gold_coin_2;
    @BindView(R.id.gold_coin_3)
    TextView gold_coin_3;
    /**
     * Shows the exchange amount only; the bubble that is animated and hidden for slot 3 is
     * ll_exchange_reward, which contains this text.
     */
    @BindView(R.id.gold_coin_4)
    TextView gold_coin_4;
    @BindView(R.id.ll_exchange_reward)
    LinearLayout ll_exchange_reward;

    @BindView(R.id.ll_step_money)
    LinearLayout ll_step_money;

    @BindView(R.id.tv_reward_notice)
    TextView tv_reward_notice;

    @BindView(R.id.srl_step_refresh_layout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.cv_step_layout)
    CardView cv_step_layout;

    @BindView(R.id.step_banner)
    Banner banner;

    @BindView(R.id.ll_hot_title)
    LinearLayout ll_hot_title;

    /**
     * Its visibility, set in applyCoinInfo from positionStatus3, decides which position tag a
     * slot-3 claim is logged under.
     */
    @BindView(R.id.feet_exchange_notice)
    TextView feetExchangeNotice;

    private Typeface numberTypeface;
    private AnimatorSet receiveAnimator;
    /**
     * Keys 0 to 3 hold the three coin bubbles and the exchange bubble with their bobbing
     * animators; built in initCoinAnimators, cleared and set to null in onDestroyView.
     */
    private LinkedHashMap<Integer, CoinAnimHolder> coinViews;
    private String tag = StepFragment.class.getSimpleName();
    /**
     * Server-provided stage thresholds and rewards; when present they take precedence over the
     * built-in arrays in updateNoticeText.
     */
    private List<StageGoldCoinNotice> stageNotices;
    /**
     * Claimed progress reported by the server; it is passed through stageOf, so it is compared
     * against the same step thresholds as today's step count.
     */
    private int currentStage;
    private AnimationDrawable humanAnimation;

    /**
     * Coins offered by the exchange bubble; reset to 0 in applyCoinInfo unless slot 3 is
     * available, and 200 or more routes a tap through the rewarded-video dialog first.
     */
    private int exchangeCoins = 0;
    private List<String> bannerImages = new ArrayList<String>();
    /**
     * Created once and reused for every slot-3 video offer.
     */
    private StepNumOverDialog rewardDialog;
    /**
     * Set once the "today done" or "keep going" text has been shown, so later updates neither
     * rewrite the button nor schedule another delayed switch; cleared when a stage becomes
     * claimable or on logout.
     */
    boolean statusShown;
    /**
     * Last step level reported as shown, used to send the show event only when the level changes.
     */
    private String lastStepLevel;
    /**
     * Gate for the visibility of the receive button, notice, coin bubbles and for coin show or
     * click logging; set through setUserVisible.
     */
    private boolean userVisible = false;
    StepPresenter presenter;
    // 步数进度条下次设置进度时是否播放动画
    private boolean firstMeterAnim = true;
    // 下拉刷新中，initState 时不重置领取按钮文案
    private boolean refreshing;

    @NameRef(name = "holder")
    private StepInviteViewHolder inviteHolder;

    // 延时后将领取按钮切换为“继续赚钱”
    private Handler resumeHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // The view field can be null once the views are unbound, so the delayed
                    // message does nothing then.
                    if (tv_step_receive != null) {
                        tv_step_receive.setText("继续赚钱");
                        startReceiveAnimation();
                        tv_step_receive.setVisibility(userVisible ? View.VISIBLE : View.GONE);
                    }
                    break;
            }
        }
    };

    /**
     * Mirrors onHiddenChanged so banner page changes are only logged while the fragment is shown.
     */
    private boolean hidden = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_step;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requested on every view creation so the step counter keeps running in the foreground.
        startStepService();
    }

    /**
     * 初始化字体
     */
    private void initTypeface() {
        // The same numeric font is applied to the four coin labels and the step count.
        numberTypeface = Typeface.createFromAsset(getContext().getAssets(), "BebasNeueBold.ttf");
        gold_coin_1.setTypeface(numberTypeface);
        gold_coin_2.setTypeface(numberTypeface);
        gold_coin_3.setTypeface(numberTypeface);
        gold_coin_4.setTypeface(numberTypeface);
        stepCountView.setTypeface(numberTypeface);

    }

    @Override
    protected void initData() {

        // Built before initDefaultView and the config event handler, both of which use it.
        inviteHolder = new StepInviteViewHolder(mLLActivityContainer);

        initTypeface();
        // Must run before any click handler or applyCoinInfo, since both read coinViews by index.
        initCoinAnimators();

        // Null when the view has no background, in which case the walking animation is simply not
        // started.
        humanAnimation = (AnimationDrawable) stepHunmanView.getBackground();
        if (humanAnimation != null && !humanAnimation.isRunning()) {
            humanAnimation.start();
        }
        startReceiveAnimation();
        initRefreshLayout();

        // Each bubble sets positionTag before claiming so the dialog and ad logging inside the
        // claim flow pick up the tag for that bubble; logged-out taps go to the login route
        // instead.
        gold_coin_1.setOnClickListener(v -> {
            if (!UserManager.isLogin()) {
                Router.build("/sys/login").navigation();
            } else {
                positionTag = "zsqp";
                receiveCoin(0, coinViews.get(0), "LuckyTask");
                reportCoinClick(1);
            }
        });

        // The click report numbers are not the indexes plus one: index 1 reports 3 and index 2
        // reports 2, matching the order used by reportCoinShow in applyCoinInfo.
        gold_coin_2.setOnClickListener(v -> {
            if (!UserManager.isLogin()) {
                Router.build("/sys/login").navigation();
            } else {
                positionTag = "ysqp";
                receiveCoin(1, coinViews.get(1), "LuckyTask");
                reportCoinClick(3);
            }
        });

        gold_coin_3.setOnClickListener(v -> {
            if (!UserManager.isLogin()) {
                Router.build("/sys/login").navigation();
            } else {
                positionTag = "zxqp";
                receiveCoin(2, coinViews.get(2), "LuckyTask");
                reportCoinClick(2);
            }
        });

        // With 200 or more exchange coins the tap first offers a rewarded video whose completion
        // performs the claim; below that it claims position 3 directly, tagged by whether the
        // exchange notice is showing.
        ll_exchange_reward.setOnClickListener(v -> {
                    if (!UserManager.isLogin()) {
                        Router.build("/sys/login").navigation();
                    } else {
                        if (exchangeCoins >= 200) {
                            fetchCoinCountThenShowTaskDialog(exchangeCoins, coinViews.get(3), "LuckyTask");
                        } else {
                            if (feetExchangeNotice.getVisibility() == View.GONE) {
                                positionTag = "yxqp";
                            } else {
                                positionTag = "bsdh";
                            }
                            receiveCoin(3, coinViews.get(3), "LuckyTask");
                        }
                        reportCoinClick(4);
                    }
                }
        );

        tv_step_receive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text doubles as its state: "继续赚钱" opens the configured
                // continue-earning link, or does nothing when none is configured; any other text
                // either sends a logged-out user to login or claims the stage reward.
                if (TextUtils.equals(tv_step_receive.getText(), "继续赚钱")) {
                    if (Utils.sContinueMoneyBean == null || StringUtils.isBlank(Utils.sContinueMoneyBean.getLink_address())) {
                        return;
                    } else {
                        Router.buildFromUri(Uri.parse(Utils.sContinueMoneyBean.getLink_address())).navigation();
                        BuriedPointUtils.upLogEventClient("zouzou", "popup_frame", "continue_coin", "click", null, "zouzou_15");
                    }
                } else {
                    if (!UserManager.isLogin()) {
                        Router.build("/sys/login").navigation();
                        ActLogUploader.report("1000003", "entry", "", "", "0", "click");
                    } else {
                        receiveCoins();
                        reportStepClick();
                    }
                }

            }
        });
        initDefaultView();
        ActLogUploader.report("1000001", "page", "", "", "", "show");
    }

    private void initDefaultView() {
        if (!"open".equals("open")) {
            ll_hot_title.setVisibility(View.VISIBLE);
            cv_step_layout.setVisibility(View.VISIBLE);
            ll_step_money.setVisibility(View.VISIBLE);
            inviteHolder.show();
            setUserVisible(true);
        }
    }

    /**
     * Loads stage notices and redraws the reward hint; a null bound view or empty data leaves the
     * previous notices in place.
     */
    private void loadGoldCoinNotices() {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getStageGoldCoinNotices()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<List<StageGoldCoinNotice>>>() {
                    @Override
                    protected boolean isDother(GeneralResponse<List<StageGoldCoinNotice>> listGeneralResponse) {
                        return super.isDother(listGeneralResponse);
                    }

                    @Override
                    public void onSuccess(GeneralResponse<List<StageGoldCoinNotice>> o) {
                        if (refreshLayout == null || o.data == null) return;
                        stageNotices = o.data;
                        updateNoticeText();
                    }
                });
    }

    /**
     * Fetches only the claimed stage and redraws the receive button from it.
     */
    private void loadStageInfo() {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getStageInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<StageGoldCoinReceiveResult>>() {
                    @Override
                    public void onSuccess(GeneralResponse<StageGoldCoinReceiveResult> o) {
                        if (refreshLayout == null || o.data == null) return;
                        currentStage = o.data.stage;
                        updateReceiveButton();
                    }
                });
    }

    /**
     * Claims the stage reward: a progress indicator appears on subscribe and is hidden in
     * doFinally on both success and failure, then the new stage updates the button and notice
     * before the balance is fetched to open the reward dialog with ad positions 6 and 5.
     */
    private void receiveCoins() {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .receiveStageGoldCoin()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> hideProgress())
                .subscribe(new ApiCallback<GeneralResponse<RecevieGoldCoinResult>>() {
                    @Override
                    public void onSuccess(GeneralResponse<RecevieGoldCoinResult> response) {
                        if (refreshLayout == null || response == null || response.data == null) return;
                        currentStage = response.data.stage;
                        updateReceiveButton();
                        updateNoticeText();
                        positionTag = "lqjb";
                        fetchCoinCountThenShowDialog(response.data.coin, response.data.isDouble, "feetTask", response.data.taskTag, 6, 5);
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showProgress();
                    }
                });
    }

    /**
     * 初始化步行动画文案
     */
    public void initState() {
        if (!refreshing) {
            if (tv_step_receive != null) {
                tv_step_receive.setText("继续努力");
                tv_step_receive.setVisibility(this.userVisible ? View.VISIBLE : View.INVISIBLE);
                stopReceiveAnimation();
            }
            if (tv_reward_notice != null) {
                tv_reward_notice.setText("完成步数领取金币");
                tv_reward_notice.setVisibility(this.userVisible ? View.VISIBLE : View.INVISIBLE);
            }
        }
        refreshing = false;
    }


    /**
     * Placeholder bubbles for guests: slot 0 gets 10 to 19 coins, slot 1 10 to 29, slot 2 10 to 19
     * and slot 3 20 to 29, so slot 3 shows unless its status is 1; passing false keeps the
     * exchange notice hidden.
     */
    private void generateRandomCoinInfo() {
        Random random = new Random();
        GoldCoinInfo info = new GoldCoinInfo();
        info.positionCoin0 = 10 + random.nextInt(10);
        info.positionCoin1 = 10 + random.nextInt(20);
        info.positionCoin2 = 10 + random.nextInt(10);
        info.positionCoin3 = 20 + random.nextInt(10);
        info.positionStatus0 = 0;
        info.positionStatus1 = 0;
        info.positionStatus2 = 0;
        applyCoinInfo(info, false);
    }

    /**
     * Fetches real bubble amounts and statuses; errors are swallowed because onError does not call
     * super, leaving the current bubbles unchanged.
     */
    private void loadGoldCoinInfo() {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getGoldCoinInfo()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<GoldCoinInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        // 请求失败时不做处理
                    }

                    @Override
                    public void onNext(GeneralResponse<GoldCoinInfo> response) {
                        super.onNext(response);
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                    }

                    @Override
                    public void onSuccess(GeneralResponse<GoldCoinInfo> o) {
                        if (refreshLayout == null || o.data == null) return;
                        applyCoinInfo(o.data, true);
                    }
                });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        if (event.login) {
            for (int i = 0; i < coinViews.size(); i++) {
                CoinAnimHolder holder = coinViews.get(i);
                if (holder != null) {
                    if (holder.view != null) holder.view.setVisibility(View.GONE);
                    if (holder.animator != null) holder.animator.cancel();
                }
            }
            refreshByLogin(false);
        } else {
            Constant.today_step = 0;
            Constant.getFeet = false;
            generateRandomCoinInfo();
            org.greenrobot.eventbus.EventBus.getDefault().post(new StepEvent(false));
        }
    }

    /**
     * Only warns when the device lacks a step counter; requestTodayStep still continues with the
     * server request afterwards.
     */
    private void checkStepSensor() {
        PackageManager packageManager = getActivity().getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
            // 手机不支持
            updateReceiveButton();
            ToastUtils2.showToast(getActivity(), "很抱歉，由于您的设备不支持此功能，请升级安卓版本或更换设备！", 1);
        }
    }

    /**
     * Merges the server's step record into Constant: no data sets last_up_time to -1; a zero
     * pedometer value takes feet and date with last_up_time 0; a match on IMEI or Android ID also
     * takes the pedometer value and upload time; a record from another device sets last_up_time to
     * -1.
     */
    private void requestTodayStep() {
        checkStepSensor();
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getTodayFeet()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<TodayFeetBean>>() {

                    @Override
                    public void onSuccess(GeneralResponse<TodayFeetBean> o) {
                        if (refreshLayout != null) {

                            if (o.data == null) {
                                // 数据为空时将上次上传时间置为 -1
                                Constant.last_up_time = -1;
                            } else {

                                boolean isSameDevice = TextUtils.equals(o.data.getImei(), AppUtils.getIMEI(getActivity())) || TextUtils.equals(o.data.getDev(), AppUtils.getAndroidId(getActivity()));

                                if (o.data.getPedometer() == 0) {
                                    Constant.last_up_time = 0;
                                    Constant.today_step = o.data.getFeet();
                                    Constant.old_date = o.data.getDate();
                                } else if (isSameDevice) {
                                    Constant.today_step = o.data.getFeet();
                                    Constant.last_passometer_step = o.data.getPedometer();
                                    Constant.last_up_time = o.data.getTime();
                                } else {
                                    Constant.last_up_time = -1;
                                }
                            }

                            // Marks the server steps as fetched before StepUtils recalculates the
                            // displayed value, then the upload and the notice load both use the
                            // recalculated Constant.today_step.
                            Constant.getFeet = true;

                            StepUtils.calculateShowStep();
                            uploadSteps();
                            loadGoldCoinNotices();
                            // Posted with animation enabled, so onEvent(StepEvent) refreshes only
                            // the stats and meter; the button and notice are redrawn later by the
                            // stage and notice loads.
                            org.greenrobot.eventbus.EventBus.getDefault().post(new StepEvent(true));
                        }
                    }

                });
    }

    /**
     * Clears hasCalculate and sends steps together with the time, calorie and distance derived
     * from them plus the raw pedometer value; doFinally then loads coin info and stage whether the
     * upload succeeded or failed.
     */
    private void uploadSteps() {
        Constant.hasCalculate = false;

        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .uploadSteps(
                        UserManager.getUserId(),
                        //步数 步时 步热量 步距离
                        Constant.today_step,
                        StepUtils.getStepTime(Constant.today_step),
                        StepUtils.getCarieByStep(Constant.today_step),
                        StepUtils.getDisByStep(Constant.today_step),
                        Constant.last_passometer_step).subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).doFinally(() -> {
                    loadGoldCoinInfo();
                    loadStageInfo();
                }


                ).subscribe(new ApiCallback<GeneralResponse>() {
            @Override
            public void onSuccess(GeneralResponse o) {
                Log.e("upDataSteps", "2321");
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                Log.e("upDataSteps", e.getMessage() + "");
            }

        });
    }

    /**
     * Claims one bubble by server position; on success the bubble is hidden and its animator
     * stopped before the balance is fetched for the reward dialog with ad positions 8 and 7;
     * errors are ignored apart from the progress indicator being hidden.
     */
    private void receiveCoin(int position, CoinAnimHolder holder, String taskTag) {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .receiveGoldCoin(position)
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .doFinally(() -> hideProgress())
                .subscribe(new ApiCallback<GeneralResponse<RecevieGoldCoinResult>>() {

                    @Override
                    public void onSuccess(GeneralResponse<RecevieGoldCoinResult> result) {
                        if (refreshLayout == null) return;
                        if (holder != null) {
                            holder.view.setVisibility(View.GONE);
                            holder.animator.cancel();
                        }
                        try {
                            if (result.data != null) {
                                fetchCoinCountThenShowDialog(result.data.coin, result.data.isDouble, taskTag, result.data.taskTag, 8, 7);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        showProgress();
                    }
                });
    }

    /**
     * The fetched balance already includes the new coins, so balance minus coin is passed as the
     * second amount: a 30-coin claim with a balance of 530 shows 30 and 500. The isAD value is
     * passed in the slot that becomes the first argument of showAdWithType.
     */
    private void fetchCoinCountThenShowDialog(int coin, int isAD, String taskTag, String taskType, int positionVideo, int positionRewardvideo) {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getGoldCount()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<GoldCountBean>>() {
                    @Override
                    public void onSuccess(GeneralResponse<GoldCountBean> response) {
                        if (refreshLayout == null || response.code != 0) return;
                        // Stored in a field because playDoubleCoinAd reuses it for the follow-up
                        // dialog after doubling.
                        coinBalance = response.getData().coin;
                        showDoubleCoinDialog(coin, coinBalance - coin, taskTag, isAD, taskType, positionVideo, positionRewardvideo, false);
                    }
                });
    }

    private int coinBalance;

    /**
     * Same balance lookup as above, but it opens the video offer for the exchange bubble instead
     * of the plain reward dialog.
     */
    private void fetchCoinCountThenShowTaskDialog(int coin, CoinAnimHolder holder, String taskTag) {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getGoldCount()
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<GoldCountBean>>() {
                    @Override
                    public void onSuccess(GeneralResponse<GoldCountBean> response) {
                        if (refreshLayout == null || response.code != 0) return;
                        coinBalance = response.getData().coin;
                        showRewardVideoDialog(coin, coinBalance - coin, holder, taskTag);
                    }
                });
    }

    /**
     * The listener is replaced on every call so the callback captures the current holder and task
     * tag; the claim of position 3 happens only if the video reports an exposure, and the dialog
     * is dismissed either way once the video closes.
     */
    private void showRewardVideoDialog(int coin, int totalCoin, CoinAnimHolder holder, String taskTag) {
        if (rewardDialog == null) {
            rewardDialog = new StepNumOverDialog(getContext());
        }
        rewardDialog.setClickListener(new StepNumOverDialog.ExchangeClickListener() {
            @Override
            public void onExchangeClick(View view) {
                RewardVideoUtils.callRewardVideo(getActivity(), new CallRewardVideoListener() {
                    @Override
                    public void error() {
                        ToastUtils2.show("观看视频失败，请重新尝试！");
                    }

                    @Override
                    public void videoClose(boolean isExposure) {
                        if (rewardDialog != null) {
                            rewardDialog.dismiss();
                        }
                        positionTag = "bsdh_csx";
                        if (isExposure) {
                            receiveCoin(3, holder, taskTag);
                        }
                    }
                }, 8, new AdDotBean("zouzou", "turntable", null, "bsdh_csx"));
            }
        });

        // The dialog is shown only when the activity is alive and the dialog is not already up,
        // but the gold amounts are updated regardless.
        if (getActivity() != null && !getActivity().isFinishing() && !rewardDialog.isShowing()) {
            rewardDialog.show();
        }
        rewardDialog.updateGold(coin, totalCoin);
    }

    /**
     * Builds a fresh dialog each call; the double button starts a rewarded video while the cancel
     * area only dismisses. isAdd is false for the first dialog and true for the one shown after
     * doubling succeeds.
     */
    private void showDoubleCoinDialog(int coin, int totalCoin, String taskTag, int positionVideo, String taskType, int positionRewardvideo, int positionVideo2, boolean isAdd) {
        GoldDialog dialog = new GoldDialog(getContext());
        dialog.setListener(v -> {
            if (v != null) {
                if (v.getId() == R.id.tv_gold_double) {
                    BuriedPointUtils.upLogEventClient("zouzou", "popup_frame", "double_gold", "click", null, "zouzou_8");
                    playDoubleCoinAd(dialog, coin, taskTag, taskType, positionRewardvideo, positionVideo2);
                }
                if (v.getId() == R.id.rl_cancle) {
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                }
            }
        });
        // positionTag is read here, so it must already hold the tag set by the click or claim that
        // led to this dialog.
        dialog.showAdWithType(positionVideo, new AdDotBean("zouzou", "turntable", null, positionTag, isAdd), positionVideo2);
        dialog.showGoldCount(coin, totalCoin);
        if (getActivity() != null && !getActivity().isFinishing() && !dialog.isShowing()) {
            dialog.showWithSource(positionTag, isAdd);
        }
    }

    /**
     * Appends "_fb" to the shared tag only once, so repeated doubling attempts keep a single
     * suffix until the next click sets a fresh tag.
     */
    private void playDoubleCoinAd(GoldDialog dialog, int coin, String taskTag, String taskType, int positionVideo, int positionVideo2) {
        if (!positionTag.contains("_fb")) {
            positionTag += "_fb";
        }
        RewardVideoUtils.callRewardVideo(getActivity(), new CallRewardVideoListener() {
            @Override
            public void error() {
                ToastUtils2.show("金币翻倍失败，请重试！");

            }

            @Override
            public void videoClose(boolean isExposure) {
                // The server doubling is requested only when the video counted as viewed;
                // otherwise closing the video changes nothing.
                if (isExposure) {
                    ApplicationComponentHelper.getApplicationComponent().getApiService()
                            .doubleGoldCoin(coin, taskTag, taskType)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.computation()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(new ApiCallback<GeneralResponse>() {

                                          // Shows the failure toast for responses routed here and
                                          // returns false.
                                          @Override
                                          protected boolean isDother(GeneralResponse generalResponse) {
                                              ToastUtils2.show("金币翻倍失败，请重试！");
                                              return false;
                                          }

                                          @Override
                                          public void onSuccess(GeneralResponse response) {
                                              if (refreshLayout == null) return;
                                              if (dialog != null && dialog.isShowing()) {
                                                  dialog.dismiss();
                                              }
                                              // Replaces the first dialog with a second one using
                                              // ad type 2 and the balance fetched before doubling,
                                              // flagged as added.
                                              showDoubleCoinDialog(coin, coinBalance, taskTag, 2, taskType, positionVideo, positionVideo2, true);
                                          }

                                          @Override
                                          public void onError(Throwable e) {
                                              ToastUtils2.show("金币翻倍失败，请重试！");
                                          }
                                      }
                            );
                }
            }
        }, positionVideo, new AdDotBean("zouzou", "turntable", null, positionTag));
    }

    /**
     * Slots 0 to 2 go through updateCoinView, while slot 3 is handled inline: status 1 hides it, a
     * positive amount shows it with exchangeCoins set, and anything else hides it. The exchange
     * notice appears only when requested and status3 is non-zero.
     */
    private void applyCoinInfo(GoldCoinInfo data, boolean showExchangeNotice) {
        if (data != null) {
            updateCoinView(data.positionStatus0, data.positionCoin0, coinViews.get(0));
            updateCoinView(data.positionStatus1, data.positionCoin1, coinViews.get(1));
            updateCoinView(data.positionStatus2, data.positionCoin2, coinViews.get(2));

            CoinAnimHolder holder = coinViews.get(3);
            // Reset first so a hidden or empty exchange slot can never send a tap down the
            // 200-coin video path with a stale amount.
            exchangeCoins = 0;
            if (1 == data.positionStatus3) {
                holder.view.setVisibility(View.GONE);
                holder.animator.cancel();
            } else if (data.positionCoin3 > 0) {
                exchangeCoins = data.positionCoin3;
                gold_coin_4.setText(String.valueOf(data.positionCoin3));
                if (showExchangeNotice) {
                    if (data.positionStatus3 == 0) {
                        feetExchangeNotice.setVisibility(View.GONE);
                    } else {
                        feetExchangeNotice.setVisibility(View.VISIBLE);
                    }
                } else {
                    feetExchangeNotice.setVisibility(View.GONE);
                }
                holder.view.setVisibility(userVisible ? View.VISIBLE : View.GONE);
                holder.animator.start();
            } else {
                holder.view.setVisibility(View.GONE);
                holder.animator.cancel();
            }
            // Show reports use 1 for slot 0, 2 for slot 2, 3 for slot 1 and 4 for the exchange
            // slot, and fire only for bubbles not yet claimed.
            reportCoinShow(1, data.positionStatus0 != 1);
            reportCoinShow(2, data.positionStatus2 != 1);
            reportCoinShow(3, data.positionStatus1 != 1);
            reportCoinShow(4, data.positionStatus3 != 1 && data.positionCoin3 > 0);
        }

    }

    /**
     * Status 1 means already claimed and hides the bubble; otherwise an amount of -1 shows the
     * unknown-coin image with no number, and any other amount shows the number on the normal coin
     * image.
     */
    private void updateCoinView(int status, int coin, CoinAnimHolder holder) {
        if (status == 1) {
            holder.view.setVisibility(View.GONE);
            holder.animator.cancel();
        } else {
            if (coin == -1) {
                if (holder.view instanceof TextView) {
                    ((TextView) holder.view).setText("");
                    holder.view.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_gold_coin_unknown));
                }
            } else {
                if (holder.view instanceof TextView) {
                    ((TextView) holder.view).setText(String.valueOf(coin));
                    holder.view.setBackground(ContextCompat.getDrawable(getContext(), R.mipmap.ic_gold_coin));
                }
            }
            holder.view.setVisibility(userVisible ? View.VISIBLE : View.GONE);
            holder.animator.start();
        }
    }


    /**
     * Pull-to-refresh always asks for a config update via NeedCallUdata, reloads steps only when
     * logged in, and stops the spinner immediately instead of waiting for the requests.
     */
    private void initRefreshLayout() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                org.greenrobot.eventbus.EventBus.getDefault().post(new NeedCallUdata());
                if (UserManager.isLogin()) {
                    refreshData();
                }
                refreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Re-enables the meter animation for the next progress update and marks the refresh so the
     * next initState call leaves the button text alone.
     */
    public void refreshData() {
        firstMeterAnim = true;
        refreshing = true;
        refreshByLogin(false);
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onStop() {
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UDataSucessEvent event) {
        if (!"open".equals("open")) {
            //优先设置Banner图数据
            updateHotBanner();
            inviteHolder.setItem(AppConfig.getInstance().getInviteInfo());
        } else {
            //优先设置Banner图数据
            if (AppConfig.getInstance().showHotBanner) {
                updateHotBanner();
            } else {
                ll_hot_title.setVisibility(View.GONE);
                cv_step_layout.setVisibility(View.GONE);
            }

            if (AppConfig.getInstance().showStepMoney) {
                ll_step_money.setVisibility(View.VISIBLE);
                inviteHolder.show();
                inviteHolder.setItem(AppConfig.getInstance().getInviteInfo());
            } else {
                ll_step_money.setVisibility(View.INVISIBLE);
                inviteHolder.hide();
            }

        }
    }

    /**
     * A null or empty banner list hides both banner sections and stops here; otherwise the picture
     * paths are copied into bannerImages and the banner restarts rotating every 10 seconds.
     */
    private void updateHotBanner() {
        if (AppConfig.getInstance().hotBanners == null || AppConfig.getInstance().hotBanners.size() < 1) {
            ll_hot_title.setVisibility(View.GONE);
            cv_step_layout.setVisibility(View.GONE);
            return;
        } else {
            ll_hot_title.setVisibility(View.VISIBLE);
            cv_step_layout.setVisibility(View.VISIBLE);
        }

        bannerImages.clear();

        for (HotBannerBean bannerBean : AppConfig.getInstance().hotBanners) {
            bannerImages.add(bannerBean.banner_pic);
        }


        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(bannerImages);
        //设置自动轮播
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(10000);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {

                // Reads the config list by page index, so it assumes the list has not changed
                // since the banner was filled.
                HotBannerBean bannerBean = AppConfig.getInstance().hotBanners.get(position);
                if (bannerBean == null || TextUtils.isEmpty(bannerBean.link)) {
                    Log.e(tag, "banner 数据是空的，异常");
                    return;
                }

                // The fast-click guard runs after the data check, so taps on empty entries are
                // only logged.
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                // Type "0" opens the web page with the user token and block attached; other types
                // open it plainly. Each valid click is logged with the link.
                if (TextUtils.equals("0", bannerBean.type)) {
                    Router.build("/common/webview").withToken().withBlock(Constant.Block.ZOUZOU).withString("web_url", AppConfig.getInstance().hotBanners.get(position).link).navigation();
                } else {
                    Router.build("/common/webview").withString("web_url", AppConfig.getInstance().hotBanners.get(position).link).navigation();
                }
                ActLogUploader.report("1000021", "entry", "", "", bannerBean.link, "click");
            }
        });
        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

                // Logs a banner impression per page change, but only while the fragment is not
                // hidden.
                HotBannerBean bannerBean = AppConfig.getInstance().hotBanners.get(position);
                if (!hidden) {
                    WalkIntoScreenUtil.portActionLog("1000021", "entry", "", "", bannerBean.link, "show");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        //开始轮播
        banner.start();
    }

    /**
     * When the fragment becomes shown for a visible, logged-in user, only the coin bubbles are
     * reloaded (fromActive true), not the full step pipeline.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        this.hidden = hidden;
        if (hidden) {
            return;
        }
        if (!userVisible) {
            return;
        }
        if (UserManager.isLogin()) {
            refreshByLogin(true);
        }

    }

    /**
     * Opens the earning guide page or the invite page; the invite route requires login and both
     * clicks are logged.
     */
    @OnClick({R.id.ll_step_money, R.id.invite_container})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_step_money:
                Router.build("/common/webview")
                        .withBlock(Constant.Block.ZOUZOU)
                        .withString("web_url", "https://h5.walkapp.example/m/intro.html")
                        .withString("nav_title", "赚钱攻略")
                        .withBoolean("nav_title_gone", true)
                        .navigation();
                ActLogUploader.report("1000044", "entry", "", "", "", "click");
                break;
            case R.id.invite_container:
                Router.build("/common/webview")
                        .requireLogin()
                        .withBlock(Constant.Block.ZOUZOU)
                        .withString("web_url", "https://h5.walkapp.example/m/wx-invitation.html")
                        .withString("nav_title", "邀请好友")
                        .withBoolean("nav_title_gone", true)
                        .navigation();
                ActLogUploader.report("1000019", "entry", "", "", "", "click");
                break;
        }
    }

    /**
     * Drops pending delayed messages and the handler itself when the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (resumeHandler != null) {
            resumeHandler.removeCallbacksAndMessages(null);
            resumeHandler = null;
        }
    }

    @Override
    public void onDestroyView() {
        // Pending "继续赚钱" switches are cancelled here because the views they touch are about to be
        // unbound.
        super.onDestroyView();
        if (resumeHandler != null) {
            resumeHandler.removeCallbacksAndMessages(null);
        }
        if (custom_step_meterivew != null) custom_step_meterivew.release();
        if (receiveAnimator != null) {
            receiveAnimator.cancel();
            receiveAnimator = null;
        }
        if (humanAnimation != null) {
            humanAnimation.stop();
            humanAnimation = null;
        }
        // Animators are cancelled and the map is discarded; initCoinAnimators builds a new one on
        // the next initData.
        if (coinViews != null && coinViews.size() > 0) {
            for (int i = 0; i < coinViews.size(); i++) {
                CoinAnimHolder holder = coinViews.get(i);
                if (holder != null && holder.animator != null) holder.animator.cancel();
            }
            coinViews.clear();
            coinViews = null;
        }
    }

    /**
     * 设置步数奖励提示栏的内容
     */
    private void updateNoticeText() {
        String rewardText = "恭喜完成步数奖励";


        if (UserManager.isLogin()) {
            for (int i = 0; i < stepThresholds.length; i++) {
                if (Constant.today_step < stepThresholds[i]) {
                    rewardText = String.format("满%d步领%d金币", stepThresholds[i], stepCoinRewards[i]);
                    break;
                }
            }
            if (stageNotices != null && stageNotices.size() > 0) {
                for (int i = 0; i < stageNotices.size(); i++) {
                    if (Constant.today_step < stageNotices.get(i).walk_stage) {
                        rewardText = String.format("满%d步领%d金币", stageNotices.get(i).walk_stage, stageNotices.get(i).coin_num);
                        break;
                    }
                }
            }
        } else {
            rewardText = "请登录哦~";
        }
        if (tv_reward_notice != null) {
            tv_reward_notice.setText(rewardText);
            tv_reward_notice.setVisibility(userVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * 用来设置阶段奖励区域的文案和界面上阶段赚金币动画
     */
    private void updateReceiveButton() {
        String receiveText = "";

        if (UserManager.isLogin()) {
            int confirmStage = stageOf(currentStage);
            int stage = stageOf(Constant.today_step);
            // The done and keep-going branches run once per statusShown cycle; on later calls
            // receiveText stays empty, so the button keeps its current text, including a "继续赚钱"
            // set by the handler.
            if (confirmStage == 5) {
                //状态应该是全部完成
                if (!statusShown) {
                    statusShown = true;
                    receiveText = "今日已达标";

                    stopReceiveAnimation();

                    if (Utils.sContinueMoneyBean != null && StringUtils.checkNum(Utils.sContinueMoneyBean.getChange_time())) {
                        // change_time is taken as seconds, so a value of 5 delays the switch to
                        // "继续赚钱" by 5000 ms.
                        resumeHandler.sendEmptyMessageDelayed(0, Integer.parseInt(Utils.sContinueMoneyBean.getChange_time()) * 1000);
                    }
                }
            } else {
                if (stage - confirmStage > 0) {
                    statusShown = false;
                    receiveText = "领取金币";
                    reportStepShow();

                    startReceiveAnimation();
                } else {
                    if (!statusShown) {
                        statusShown = true;
                        receiveText = "继续努力";
                        stopReceiveAnimation();

                        if (Utils.sContinueMoneyBean != null && StringUtils.checkNum(Utils.sContinueMoneyBean.getChange_time())) {
                            resumeHandler.sendEmptyMessageDelayed(0, Integer.parseInt(Utils.sContinueMoneyBean.getChange_time()) * 1000);
                        }
                    }
                }
            }
        } else {
            // Guests always get a pulsing "去登录" button, and clearing statusShown lets the done or
            // keep-going text appear again after a later login.
            statusShown = false;
            startReceiveAnimation();
            ActLogUploader.report("1000003", "entry", "", "", "0", "show");
            receiveText = "去登录";
        }

        if (tv_step_receive != null) {
            if (!TextUtils.isEmpty(receiveText)) {
                tv_step_receive.setText(receiveText);
            }

            // Hidden with GONE here, while initState and updateNoticeText hide views with
            // INVISIBLE.
            tv_step_receive.setVisibility(userVisible ? View.VISIBLE : View.GONE);

        }

    }

    /**
     * Paired by index: reaching stepThresholds[i] steps earns stepCoinRewards[i] coins, so 1500
     * steps pairs with 80 coins.
     */
    private int stepThresholds[] = new int[]{1, 1500, 3000, 4500, 6000};
    private int stepCoinRewards[] = new int[]{10, 80, 100, 120, 130};

    /**
     * Returns the index of the first threshold above the step count, or 5 once every threshold is
     * reached: 0 gives 0, 1 gives 1, 5999 gives 4 and 6000 gives 5.
     */
    private int stageOf(int step) {
        for (int i = 0; i < stepThresholds.length; i++) {
            if (step < stepThresholds[i]) return i;
        }
        return 5;
    }

    /**
     * Builds the pulsing scale animation once (1 to 1.1 on both axes, 800 ms, reversing forever)
     * and starts it only if it is not already running, restoring the full opacity and clickability
     * that stopReceiveAnimation removes.
     */
    private void startReceiveAnimation() {
        if (receiveAnimator == null) {
            ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(tv_step_receive, "scaleX", 1f, 1.1f);
            scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleXAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            scaleXAnimator.setDuration(800L);
            scaleXAnimator.setInterpolator(new DecelerateInterpolator());

            ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(tv_step_receive, "scaleY", 1f, 1.1f);
            scaleYAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            scaleYAnimator.setRepeatMode(ObjectAnimator.REVERSE);
            scaleYAnimator.setDuration(800L);
            scaleYAnimator.setInterpolator(new DecelerateInterpolator());

            receiveAnimator = new AnimatorSet();
            receiveAnimator.playTogether(scaleXAnimator, scaleYAnimator);
        }
        if (!receiveAnimator.isStarted()) {
            receiveAnimator.cancel();
            receiveAnimator.start();
            if (tv_step_receive != null) {
                tv_step_receive.setAlpha(1f);
                tv_step_receive.setClickable(true);
            }
        }
    }

    /**
     * Stops the pulse, resets the scale, dims the button to 0.6 alpha and makes it unclickable;
     * only startReceiveAnimation turns clicks back on.
     */
    private void stopReceiveAnimation() {
        if (receiveAnimator != null) receiveAnimator.cancel();
        if (tv_step_receive != null) {
            tv_step_receive.setScaleX(1f);
            tv_step_receive.setScaleY(1f);
            tv_step_receive.setAlpha(0.6f);
            tv_step_receive.setClickable(false);
        }
    }

    /**
     * Each bubble bobs 10 dp down and back over 2 seconds each way, staggered by 100 ms per index
     * so the four start at 0, 100, 200 and 300 ms; nothing is rebuilt while the map already holds
     * four entries.
     */
    private void initCoinAnimators() {
        if (coinViews == null) {
            coinViews = new LinkedHashMap<>();
        }

        if (coinViews.size() != 4) {
            for (int i = 0; i < 4; i++) {
                View coin;
                if (i == 0) coin = gold_coin_1;
                else if (i == 1) coin = gold_coin_2;
                else if (i == 2) coin = gold_coin_3;
                else coin = ll_exchange_reward;

                ObjectAnimator coinAnimator = ObjectAnimator.ofFloat(coin, "translationY", 0f, 1f * DensityUtils.dp2px(getContext(), 10));
                coinAnimator.setRepeatCount(ObjectAnimator.INFINITE);
                coinAnimator.setRepeatMode(ObjectAnimator.REVERSE);
                coinAnimator.setDuration(2000L);
                coinAnimator.setInterpolator(new AccelerateInterpolator());
                coinAnimator.setStartDelay(i * 100);

                coinViews.put(i, new CoinAnimHolder(coin, coinAnimator));
            }
        }
    }

    /**
     * Called from outside to reveal or hide the gated widgets; turning visibility on resets the
     * button and notice, and either way the data is refreshed for the current login state.
     */
    public void setUserVisible(boolean visible) {
        userVisible = visible;
        if (visible) {
            initState();
        }
        refreshByLogin(false);
    }

    /**
     * 按登录状态刷新数据
     */
    private void refreshByLogin(boolean fromActive) {
        if (!UserManager.isLogin()) {
            // 没登陆的情况
            generateRandomCoinInfo();
            updateStepTexts();
            updateNoticeText();
            updateReceiveButton();
        } else {
            // 登陆后的情况
            if (fromActive) {
                loadGoldCoinInfo();
            } else {
                requestTodayStep();
            }
        }
    }

    private void startStepService() {
        // ContextCompat uses startForegroundService on API 26 and above and startService on older
        // releases.
        ContextCompat.startForegroundService(getContext(), new Intent(getActivity(), TodayStepService.class));
    }

    /**
     * Stats and the step count are redrawn on every step event; the notice and button are redrawn
     * only for events posted without animation.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StepEvent event) {
        updateStepTexts();
        updateStepCount();
        if (!event.isShowAnim()) {
            // 步数变化但是关闭动画，金币状态变化
            updateNoticeText();
            updateReceiveButton();
        }
    }

    /**
     * Guests see zeros; logged-in users see distance, hours, minutes and calories derived from
     * today's steps, with the numeric pieces passed to StepUtils.formatString alongside the full
     * text.
     */
    private void updateStepTexts() {
        String km = "0";
        String time = "00";
        String minute = "00";
        String calorie = "0";

        if (UserManager.isLogin()) {
            // 登陆的情况
            km = StepUtils.getDistanceByStep(Constant.today_step);
            time = StepUtils.getStepHourTime(Constant.today_step);
            minute = StepUtils.getStepMinuteTime(Constant.today_step);
            calorie = StepUtils.getCalorieByStep(Constant.today_step);
        }
        String walkText = String.format("%s公里", km);
        String timeText = String.format("%s小时%s分钟", time, minute);
        String calText = String.format("%s千卡", calorie);
        if (tv_step_walk != null)
            tv_step_walk.setText(StepUtils.formatString(walkText, new String[]{km}));
        if (tv_step_time != null)
            tv_step_time.setText(StepUtils.formatString(timeText, new String[]{time, minute}));
        if (tv_step_calorie != null)
            tv_step_calorie.setText(StepUtils.formatString(calText, new String[]{calorie}));

    }

    public void updateStepCount() {
        if (stepCountView != null) {
            if (UserManager.isLogin()) {
                // Counts of 100000 or more are shown as "100000+" instead of the number.
                if (Constant.today_step < 100000) {
                    stepCountView.setText(String.valueOf(Constant.today_step));
                } else {
                    stepCountView.setText("100000+");
                }
            } else {
                stepCountView.setText(String.valueOf(0));
            }
        }
        if (custom_step_meterivew != null) {
            if (UserManager.isLogin()) {
                // The fraction is steps over 6000, so 3000 steps gives 0.5; only the first update
                // after a reset animates because firstMeterAnim is cleared right after.
                custom_step_meterivew.setProgress(1f * Constant.today_step / 6000, firstMeterAnim);
                firstMeterAnim = false;
            } else {
                custom_step_meterivew.setProgress(0, false);
            }

        }
    }

    /**
     * On reconnect, logged-in users get a LoginSuccessEvent that reruns the login reload in
     * onEvent(LoginSuccessEvent), while guests start a visitor login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Connectivity event) {
        // 网络连接确保
        if (!Utils.hasNetWork) return;

        if (UserManager.isLogin()) {
            // 登陆了
            org.greenrobot.eventbus.EventBus.getDefault().post(new LoginSuccessEvent(true));
        } else {
            // 未登录走游客请求
            ApiRequestUtils.visitorLogin();
        }
    }

    /**
     * Logs a bubble impression only while the widgets are visible and the bubble is unclaimed;
     * positions 1 to 3 share one event id with the position as detail, and position 4 has its own
     * id.
     */
    private void reportCoinShow(int position, boolean status) {
        if (!userVisible) return;
        if (!status) return;

        switch (position) {
            case 1:
            case 2:
            case 3:
                ActLogUploader.report("1000007", "entry", "", "", String.valueOf(position), "show");
                break;
            case 4:
                ActLogUploader.report("1000013", "entry", "", "", "", "show");
                break;
        }
    }

    /**
     * Click counterpart of reportCoinShow, gated only on visibility.
     */
    private void reportCoinClick(int position) {
        if (!userVisible) return;

        switch (position) {
            case 1:
            case 2:
            case 3:
                ActLogUploader.report("1000007", "entry", "", "", String.valueOf(position), "click");
                break;
            case 4:
                ActLogUploader.report("1000013", "entry", "", "", "", "click");
                break;
        }
    }

    /**
     * Logs the claim tap with the current step level.
     */
    private void reportStepClick() {
        ActLogUploader.report("1000003", "entry", "", "", stepLevel(Constant.today_step), "click");
    }

    /**
     * Sends the claimable-button impression only when the step level differs from the last one
     * sent, so repeated redraws at one level log once.
     */
    private void reportStepShow() {
        String level = stepLevel(Constant.today_step);
        if (!TextUtils.equals(lastStepLevel, level)) {
            lastStepLevel = level;
            ActLogUploader.report("1000003", "entry", "", "", level, "show");
        }
    }

    /**
     * Maps steps to levels "1" to "5" at the 1500, 3000, 4500 and 6000 boundaries; unlike stageOf,
     * 0 steps still counts as level "1".
     */
    private String stepLevel(int step) {
        if (step < 1500) {
            return "1";
        } else if (step < 3000) {
            return "2";
        } else if (step < 4500) {
            return "3";
        } else if (step < 6000) {
            return "4";
        } else {
            return "5";
        }
    }


    /**
     * Pairs a bubble view with its bobbing animator so callers can hide the view and stop the
     * animation together.
     */
    public class CoinAnimHolder {
        public View view;
        public ObjectAnimator animator;

        public CoinAnimHolder(View view, ObjectAnimator animator) {
            this.view = view;
            this.animator = animator;
        }
    }

    /**
     * Logging tag for the current claim, written by the click handlers and claim flows and read
     * when dialogs and reward videos are built.
     */
    private String positionTag;
}
