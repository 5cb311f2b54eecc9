/*
 * Shows a news page in a WebView and fills a circular progress ring while the user reads, paying
 * coins each time the ring reaches 100. A java.util.Timer fires every tickInterval milliseconds
 * and posts its work to the UI thread; each tick adds to the reading counters and, while this page
 * still has budget in pendingProgress, moves the shared static Constant.PROGRESS up by one. The
 * WebView callbacks gate the ticks through timerActive and pageReady: a page start or load error
 * pauses them, and load progress of 80 on a page under the expected host prefix resets the
 * per-page counters and resumes them. On a full ring, grantCoinReward picks the amount from the
 * coin rules, calls addCoin and shows a GoldDialog, whose double button plays a reward video and
 * then calls addCoinWithTask with the taskTag saved by addCoin. A logged-in user first loads the
 * coin total and then the task totals before ticking starts; a logged-out user gets a login prompt
 * at a full ring instead.
 */
package com.cyralin.tujivideo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.qmtv.lib.util.ToastUtils2;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.ad.interfaces.CallRewardVideoListener;
import com.cyralin.tujivideo.ad.utils.RewardVideoUtils;
import com.cyralin.tujivideo.bean.AdDotBean;
import com.cyralin.tujivideo.bean.CoinRuleBean;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.GoldCountBean;
import com.cyralin.tujivideo.bean.LogEventModel;
import com.cyralin.tujivideo.bean.PacketConfigBean;
import com.cyralin.tujivideo.manager.AppConfig;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.mvp.model.GetCoinResult;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.BuriedPointUtils;
import com.cyralin.tujivideo.utils.Constant;
import com.cyralin.tujivideo.widget.CircleProgressView;
import com.cyralin.tujivideo.widget.ScrollWebView;
import com.cyralin.tujivideo.widget.dialog.GoldDialog;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 功能: 新闻详情的界面。
 */

public class NewsDetailActivity extends BaseActivity {

    @BindView(R.id.cpv)
    CircleProgressView mCpv;
    @BindView(R.id.rl_gold)
    RelativeLayout mRlGold;
    @BindView(R.id.iv_packet)
    ImageView mIvPacket;
    @BindView(R.id.wv_news)
    ScrollWebView mWvNews;
    private String newsUrl;
    /**
     * User's total coins from getGoldCount, then raised locally after each successful add; passed
     * to the dialogs as the sum.
     */
    private int coinBalance;
    /**
     * Amount paid again if the reward video is watched to the end; set in grantCoinReward.
     */
    private int doubleCoin;
    private AnimationDrawable packetAnimation;
    private boolean loginPromptShown;
    /**
     * While true every tick is skipped; set after a reward and cleared when the dialog is
     * cancelled.
     */
    private boolean goldDialogShown;
    private String newsType;
    private String pageType = "detail";
    private int contentType;
    /**
     * Milliseconds per tick, taken as zhuanquan_time * 10; e.g. a config value of 5 gives 50 ms,
     * so 100 advancing ticks fill the ring in 5 s.
     */
    private int tickInterval;
    /**
     * Limit in ms on dwellTime; past it ticks still run but the ring stops advancing until the
     * user scrolls.
     */
    private int noActionLimit;
    /**
     * Reading time in ms after which the tick gate closes for the current page.
     */
    private int readTimeLimit;
    private int coinCap;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * Ms since the last mid-page scroll; reset on scroll, on arming a page and on dialog cancel.
     */
    private int dwellTime;
    private boolean timeoutShown;
    /**
     * Reading time in ms on the current page; not advanced while the reward video plays.
     */
    private int stayTime;
    /**
     * True once the current page has been armed, so later progress callbacks for the same load do
     * not reset the counters again.
     */
    private boolean pageReady;
    /**
     * Ring points this page may still add, e.g. xinwen_leiji_time 30 with a 50 ms tick gives 30 *
     * 1000 / 50 = 600 points; one is spent per advancing tick.
     */
    private float pendingProgress;
    /**
     * Master pause switch checked on every tick; cleared by navigation, errors, onPause, back and
     * leaving for login.
     */
    private boolean timerActive;
    /**
     * Tag returned by the last addCoin call, sent with the doubled claim.
     */
    private String taskTag;
    /**
     * Coins already earned from this task: the server's look plus look_double totals, plus every
     * local add; compared with coinCap.
     */
    private int earnedCoin;
    /**
     * Number of full rings so far; starts from the server count and indexes the coin rules.
     */
    private int rewardCount;
    private boolean adPlaying = false;   //表示是否打开视频广告界面
    private final String[] categoryTags = {"tuijian_detail",
            "yule_detail",
            "shehui_detail",
            "shishang_detail",
            "jiankang_detail",
            "xingzuo_detail"
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isNeedInject = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void init() {
        newsUrl = getIntent().getStringExtra("url");
        newsType = getIntent().getStringExtra("newstype");
        contentType = getIntent().getIntExtra("type", 0);
        WebSettings settings = mWvNews.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);//取消缓存
        mWvNews.loadUrl(newsUrl);
        // Must run before scheduling, since the schedule period comes from tickInterval; with no
        // config the fields stay 0, and readTimeLimit or coinCap of 0 keeps the tick gate closed.
        loadPacketConfig();
        // The ImageView background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        packetAnimation = (AnimationDrawable) mIvPacket.getBackground();
        // Creates timer and timerTask, which the schedule call below needs to be non-null.
        initTimer();
        packetAnimation.start();
        // Starts at once and repeats every tickInterval ms, falling back to 20 ms when unset,
        // because Timer.schedule rejects a period of zero or less.
        timer.schedule(timerTask, 0, tickInterval == 0 ? 20 : tickInterval);
        //设置webview的页面、滚动和进度监听
        setupWebView();

        // For a logged-in user the ring stays hidden until loadTaskCoins confirms the cap is not
        // reached; a logged-out user sees it at once, at the shared progress value.
        if (UserManager.isLogin()) {
            loadCoinCount();
        } else {
            mRlGold.setVisibility(View.VISIBLE);
            mCpv.setCurrent(Constant.PROGRESS);
        }
        // The ring only opens the login screen after the timer enables it on a full ring for a
        // logged-out user.
        mRlGold.setEnabled(false);
    }

    /**
     * 加载金币数的相关配置
     */
    private void loadPacketConfig() {
        PacketConfigBean packetConfigBean = AppConfig.getInstance().packetConfig;
        if (packetConfigBean != null) {
            // Integer.parseInt throws NumberFormatException if a config value is not a whole
            // number.
            tickInterval = Integer.parseInt(packetConfigBean.getZhuanquan_time()) * 10;
            noActionLimit = Integer.parseInt(packetConfigBean.getNo_action_time()) * 1000;
            readTimeLimit = Integer.parseInt(packetConfigBean.getXinwen_time()) * 1000;
            coinCap = Integer.parseInt(packetConfigBean.getCoin_top());
        }
    }

    /**
     * 获取各项金币任务的完成数，并根据完成数，来判定是否显示
     */
    private void loadTaskCoins() {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .getTaskCoinInfo(UserManager.getUserId())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<GetCoinResult>>() {
                    @Override
                    public void onSuccess(GeneralResponse<GetCoinResult> model) {
                        // Uses the server's completed count so rule matching in grantCoinReward
                        // continues from where the user left off.
                        rewardCount = model.data.getLook().getNum();
                        earnedCoin = model.data.getLook().getAllCoin() + model.data.getLook_double().getAllCoin();
                        // Ticking resumes even at the cap; the tick gate then stops it through
                        // earnedCoin < coinCap.
                        timerActive = true;
                        //未达到金币上限时才显示
                        if (earnedCoin < coinCap) {
                            mRlGold.setVisibility(View.VISIBLE);
                            mCpv.setCurrent(Constant.PROGRESS);
                            // Constant.PROGRESS is static and survives this activity, so a ring
                            // filled while logged out (held at 100) is paid here as soon as the
                            // totals arrive after login.
                            if (Constant.PROGRESS == 100 && UserManager.isLogin() && pendingProgress >= 0) {
                                Log.d("showGoldDialog", "1");
                                grantCoinReward();
                                goldDialogShown = true;
                                Constant.PROGRESS = 0;
                            }

                        } else {
                            // Delayed one second before the toast is shown.
                            new Handler().postDelayed(() ->
                                    ToastUtils2.show(getString(R.string.kankan_coin_top)), 1000);
                        }
                    }
                });
    }


    /**
     * 加载用户的金币总数
     */
    private void loadCoinCount() {
        timerActive = false;   //在加载金币结束前不开启计时。等金币数加载完成之后，再去进行计时。
        ApplicationComponentHelper.getApplicationComponent().getApiService().getGoldCount()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<GoldCountBean>>() {
                    @Override
                    public void onSuccess(GeneralResponse<GoldCountBean> model) {
                        coinBalance = model.data.coin;
                        Log.e("all_coin", "" + coinBalance);
                        // Task totals load only after the balance is known, so any dialog opened
                        // from them shows a current sum.
                        loadTaskCoins();
                    }
                });
    }


    /**
     * 金币总量累加。
     *
     * @param coinCount 需要增加的金币数。
     */
    private void addCoin(final int coinCount) {
        ApplicationComponentHelper.getApplicationComponent().getApiService().addCoin(UserManager.getUserId(), coinCount)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<GetCoinResult>>() {
                    @Override
                    public void onSuccess(GeneralResponse<GetCoinResult> model) {
                        // The balance is raised locally by the requested amount rather than read
                        // back from the response.
                        coinBalance = coinBalance + coinCount;
                        Log.e("all_coin", "" + coinBalance);
                        earnedCoin += coinCount;
                        // Kept for addCoinWithTask, which sends it with the doubled amount.
                        taskTag = model.data.getTaskTag();
                    }
                });
    }

    /**
     * 每完成一个任务的金币获取完之后，增加金币任务的完成。用于获取翻倍金币的完成数增加。
     *
     * @param coinCount 翻倍后增加的金币数。
     */
    private void addCoinWithTask(final int coinCount) {
        // Claims the doubled amount against the tag from the preceding addCoin.
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .addDoubleCoin(UserManager.getUserId(), coinCount, taskTag)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<GetCoinResult>>() {
                    @Override
                    public void onSuccess(GeneralResponse<GetCoinResult> model) {
                        coinBalance = coinBalance + coinCount;
                        Log.e("all_coin", "" + coinBalance);
                        earnedCoin += coinCount;
                    }
                });
    }


    private void setupWebView() {
        mWvNews.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Leaving the expected host hides the ring; every navigation also pauses ticking
                // and loads inside this WebView, returning true so the system does not handle it.
                if (!url.startsWith("https://mini.eastday.com")) {
                    mRlGold.setVisibility(View.GONE);
                }
                Log.e("url123", url);
                timerActive = false;
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                timerActive = false;
                // Clearing pageReady lets the next load re-arm the counters once its progress
                // reaches 80.
                pageReady = false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                //页面加载开始的时候就要暂停计时
                timerActive = false;
                // Clearing pageReady lets the new page be armed by onProgressChanged.
                pageReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });
        mWvNews.setOnScrollChangeListener(new ScrollWebView.ScrollListener() {
            @Override
            public void onScrollBottom(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollTop(int l, int t, int oldl, int oldt) {

            }

            @Override
            public void onScrollMiddle(int l, int t, int oldl, int oldt) {
                // Only a mid-page scroll counts as activity; reaching the top or bottom leaves
                // dwellTime running.
                dwellTime = 0;
            }
        });

        mWvNews.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Arms the counters once per load, when progress reaches 80 on a page under the
                // expected host prefix and the coin cap is not reached.
                if (newProgress >= 80 && !pageReady
                        && view.getUrl().startsWith("https://mini.eastday.com")
                        && earnedCoin < coinCap) {
                    Log.e("url456", view.getUrl());
                    if (mRlGold.getVisibility() == View.GONE) {
                        mRlGold.setVisibility(View.VISIBLE);
                    }
                    dwellTime = 0;
                    timeoutShown = false;
                    stayTime = 0;
                    // Gives this page a fresh point budget, e.g. 30 * 1000 / 50 = 600 with a 50 ms
                    // tick.
                    pendingProgress = Float.parseFloat(AppConfig.getInstance().packetConfig.getXinwen_leiji_time())
                            * 1000 / tickInterval;
                    Log.d("one_new_pro", pendingProgress + "");
                    timerActive = true;
                    pageReady = true;
                }
            }
        });
    }

    /**
     * 弹出金币弹窗
     *
     * @param ad       广告类型
     * @param goldNum  本次获得的金币数
     * @param sumGold  金币总数
     * @param source   来源标识
     * @param doubleX  是否为翻倍后的金币
     */
    private void showGoldDialog(int ad, int goldNum, int sumGold, String source, boolean doubleX) {
        final GoldDialog goldDialog = new GoldDialog(this, 10);
        goldDialog.setListener(new GoldDialog.GoldClickListener() {
            @Override
            public void onClickView(View v) {
                switch (v.getId()) {
                    case R.id.rl_cancle:
                        // Cancelling empties the ring and lets ticks run again.
                        Constant.PROGRESS = 0;
                        goldDialogShown = false;
                        dwellTime = 0;
                        goldDialog.dismiss();
                        // goldDialogShown was just cleared, so this toast depends only on the
                        // page's budget being used up.
                        if (pendingProgress <= 0 && !goldDialogShown) {
                            ToastUtils2.show(getString(R.string.news_no_coin));
                        }
                        // At the cap the ring is hidden for good, since the tick gate and the
                        // arming check both stop at earnedCoin >= coinCap.
                        if (earnedCoin >= coinCap) {
                            mRlGold.setVisibility(View.GONE);
                            ToastUtils2.show(getString(R.string.kankan_coin_top));
                        }
                        break;
                    case R.id.tv_gold_double:
                        // The dialog stays open during the video and is dismissed when the video
                        // closes.
                        showRewardVideo(goldDialog);

                        break;
                }
            }
        });
        // grantCoinReward passes 1 past the rule list or when the matched rule's doubleX is "2",
        // otherwise 2; the dialog after doubling also passes 2.
        goldDialog.showAd(ad, new AdDotBean("kankan", pageType, newsType, source));

        goldDialog.showGoldCount(goldNum, sumGold);
        goldDialog.showWithSource(source, doubleX);
    }

    private void showRewardVideo(GoldDialog dialog) {
        // While true, ticks still advance dwellTime but not stayTime.
        adPlaying = true;
        RewardVideoUtils.callRewardVideo(NewsDetailActivity.this, new CallRewardVideoListener() {
            @Override
            public void error() {
                ToastUtils2.show(getString(R.string.play_fail));
            }

            @Override
            public void videoClose(boolean isComplite) {
                adPlaying = false;
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                // Only a fully watched video pays; the dialog shows the balance before the doubled
                // add, since addCoinWithTask raises it when its response arrives.
                if (isComplite) {
                    showGoldDialog(2, doubleCoin, coinBalance, "jbdjs", true);
                    addCoinWithTask(doubleCoin);
                    // Reports the completed doubling as a click event.
                    LogEventModel logEventModel = new LogEventModel();
                    logEventModel.block = "kankan_newsdetail";
                    logEventModel.zone = "page_bottom";
                    logEventModel.action = "click";
                    logEventModel.extra = null;
                    logEventModel.carrier = "double_gold";
                    logEventModel.verify = "kankan_14";
                    BuriedPointUtils.upData(logEventModel);
                }
            }
        }, 11, new AdDotBean("kankan", pageType, newsType, "jbdjs_fb"));
    }

    public void initTimer() {
        timerTask = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread posts each tick to the UI thread, so the fields are read and
                // written on the same thread as the WebView and network callbacks.
                runOnUiThread(() -> {
                    Log.d("one_new_pro", stayTime + "");
                    // A tick counts only on a page under the expected host prefix, under the read
                    // limit, with budget left, under the coin cap, with no gold dialog open and
                    // ticking not paused.
                    if (mWvNews != null && mWvNews.getUrl() != null //判断webview加载的是否是有效地址
                            && mWvNews.getUrl().startsWith("https://mini.eastday.com")
                            && stayTime < readTimeLimit && !(pendingProgress <= 0) && earnedCoin < coinCap
                            && !goldDialogShown && timerActive) {
                        dwellTime += tickInterval;
                        if (!adPlaying) {   //广告播放过程中，不增加页面计时
                            stayTime += tickInterval;
                        }
                        Log.e("stayTime", stayTime + "");
                        // Shown once per page; from the next tick the gate fails on stayTime <
                        // readTimeLimit.
                        if (stayTime >= readTimeLimit && !timeoutShown) {
                            ToastUtils2.show(getString(R.string.read_time_out));
                            timeoutShown = true;
                        }
                        //保证无操作时间没有超过限制
                        if (dwellTime <= noActionLimit && Constant.PROGRESS < 100 && pendingProgress >= 0) {
                            // E.g. with a 50 ms tick and a 10 s limit, 200 ticks may pass without
                            // a scroll before the ring stops.
                            Log.e("time", dwellTime + "");
                            pendingProgress--;
                            Constant.PROGRESS++;
                            mCpv.setCurrent(Constant.PROGRESS);
                            Log.d("one_new_pro", pendingProgress + "");
                        }
                        // Pays the full ring, then blocks further ticks until the dialog is
                        // cancelled.
                        if (Constant.PROGRESS == 100 && UserManager.isLogin() && pendingProgress >= 0) {
                            Log.d("showGoldDialog", "2");
                            grantCoinReward();
                            goldDialogShown = true;
                            Constant.PROGRESS = 0;
                        }
                        // The gate requires a positive budget, so this fires only on the tick
                        // whose decrement reaches zero or below, e.g. from 1 down to 0.
                        if (pendingProgress <= 0 && UserManager.isLogin()) {
                            ToastUtils2.show(getString(R.string.news_no_coin));
                        }
                        // For a logged-out user the ring stays at 100, so it stops advancing; the
                        // prompt shows once and the ring becomes a login button.
                        if (Constant.PROGRESS == 100 && !UserManager.isLogin() && !loginPromptShown && pendingProgress >= 0) {
                            ToastUtils2.show(getString(R.string.login_get_coin));
                            loginPromptShown = true;
                            mRlGold.setEnabled(true);
                        }
                    }
                });
            }
        };
        // One Timer per activity; its thread runs until cancelTimers.
        timer = new Timer();
    }

    /**
     * 进度转满后，按金币规则发放奖励并弹出金币弹窗
     */
    private void grantCoinReward() {
        // Incremented first, so a count of 3 means this is the third full ring and is matched
        // against zhuanman_num "3".
        rewardCount++;
        final List<CoinRuleBean> coinRuleList = AppConfig.getInstance().coinRuleList;
        // Past the last rule, a fixed 10 coins is paid and offered for doubling.
        if (rewardCount > coinRuleList.size()) {
            int lastReward = 10;
            showGoldDialog(1, lastReward, coinBalance, "jbdjs", false);
            Log.e("all_coin", "" + coinBalance);
            doubleCoin = lastReward;
            addCoin(lastReward);
        } else {
            int doubleX = 2;
            int rewardCount2 = 0;
            // Every rule whose zhuanman_num matches is paid, but the dialog shows only the last
            // match; with no match the dialog shows 0 with type 2.
            for (int i = 0; i < coinRuleList.size(); i++) {
                if (TextUtils.equals(String.valueOf(rewardCount), coinRuleList.get(i).getZhuanman_num())) {
                    rewardCount2 = Integer.parseInt(coinRuleList.get(i).getCoin());
                    // A doubleX of "2" marks the rule as doublable and sets the amount the video
                    // pays again.
                    if (TextUtils.equals("2", coinRuleList.get(i).getDoubleX())) {
                        doubleCoin = rewardCount2;
                        doubleX = 1;
                    } else {
                        doubleX = 2;
                    }
                    addCoin(rewardCount2);
                }
            }
            showGoldDialog(doubleX, rewardCount2, coinBalance, "jbdjs", false);
        }
    }

    public void cancelTimers() {
        // Cancelling and clearing both references makes a second call do nothing.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWvNews != null) {
            mWvNews.clearCache(true);
            mWvNews.clearHistory();
            mWvNews.destroy();
        }
        // Stops the timer after the WebView is destroyed, so no further ticks are posted.
        cancelTimers();

    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Resumes ticking when the activity returns to the front, e.g. after the login screen.
        timerActive = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses ticking whenever the activity leaves the foreground.
        timerActive = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 系统返回按钮，对应于Activity的onKeyDown()
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean back = true;
        // Back always returns true and finishes, pausing the timer first; other keys fall through
        // to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            timerActive = false;
            finish();
        } else {
            back = super.onKeyDown(keyCode, event);
        }
        return back;
    }

    @OnClick({R.id.iv_back, R.id.rl_gold})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                timerActive = false;
                finish();
                break;
            case R.id.rl_gold:
                // Pauses ticking while the login screen is open; onRestart resumes it.
                timerActive = false;
                startActivity(new Intent(this, LoginActivity.class));
                break;
            default:
                break;
        }
    }


    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
        //登录成功后重新加载金币数
        if (event.login) {
            // Reloads the balance and task totals, which pay a ring held at 100, and turns the
            // ring back from a login button.
            loadCoinCount();
            mRlGold.setEnabled(false);
        }
    }


}
