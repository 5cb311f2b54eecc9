/*
 * Step record screen. init sets up the toolbar, the chart and pull-to-refresh, then loadRecords
 * requests the step list for sid on an io thread and handles the reply on the main thread.
 * Logged-out users are sent to the login route instead. showRecords reverses a non-empty list,
 * turns its dates into chart labels with the last one shown as "today", and links chart scrolling
 * to showDayRecord. animateRecord fills the step count, goal percentage, distance, duration and
 * calories for one day. targetSteps, selectedIndex and scaleReady are shared between these steps.
 */
package com.cyralin.tujivideo.activity;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmtv.lib.util.ToastUtils2;
import com.pelraria.business.log.upload.ActLogUploader;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.FeetListBean;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.Point;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.view.CircleIndicatorView;
import com.cyralin.tujivideo.view.CircleProgress;
import com.cyralin.tujivideo.view.ScrollChartView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 步数纪录页面
 */
@Route(path = "/user/step/record")
public class UserFeetRecordActivity extends BaseActivity {

    @BindView(R.id.feetrecord_refresh_layout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.include_toolbar_title)
    TextView ToolBarTitle;
    @BindView(R.id.feetrecord_circleprogress)
    CircleProgress circleProgress;
    @BindView(R.id.feetrecord_steps)
    TextView mSteps;
    @BindView(R.id.feetrecord_tip)
    TextView mTips;
    @BindView(R.id.scroll_chart_main)
    ScrollChartView mScrollChartView;
    @BindView(R.id.civ_main)
    CircleIndicatorView mCircleIndicatorView;
    @BindView(R.id.feetrecord_distance)
    TextView distance;
    @BindView(R.id.feetrecord_hour)
    TextView hour;
    @BindView(R.id.feetrecord_minut)
    TextView minut;
    @BindView(R.id.feetrecord_corlorie)
    TextView corlorie;
    /**
     * Sent with every list request; it is read from the launch intent's "sid" extra.
     */
    @Autowired(name = "sid")
    String sid;
    /**
     * Replaced by each successful response and used as the divisor for the goal percentage; a zero
     * target makes the BigDecimal division throw ArithmeticException.
     */
    private int targetSteps;

    /**
     * Index of the day whose figures are shown; a scale callback for the same index does not start
     * the animation again.
     */
    private int selectedIndex;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isNeedInject = false;
        super.onCreate(savedInstanceState);
        // Reports a page-show event each time the activity is created.
        ActLogUploader.report("6000030", "page", "", "", "", "show");
    }

    @Override
    public void setContentView(int layoutResId) {
        super.setContentView(layoutResId);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_feetrecord;
    }

    @Override
    protected void init() {
        ToolBarTitle.setText("步数纪录");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The values later passed to setProgress are percentages capped at 100.
        circleProgress.setMaxstepnumber(100);
        mScrollChartView.setLineType(ScrollChartView.LineType.ARC);
        mScrollChartView.initChart();

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadRecords();
            }
        });
        // Replaces the listener set just above, so a pull reloads after a 200 ms delay posted to
        // this thread's looper.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadRecords();
                    }
                }, 200);
            }
        });
        loadRecords();
    }

    private void loadRecords() {
        if (UserManager.isLoggedIn()) {
            // The request runs on the io scheduler, and both callbacks run on the main thread
            // because they touch views.
            ApplicationComponentHelper.getApplicationComponent().getApiService().getFeetList(sid).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<GeneralResponse<FeetListBean>>() {
                @Override
                public void accept(GeneralResponse<FeetListBean> baseListBeanGeneralResponse)
                        throws Exception {
                    // The refresh spinner stops whether the reply is used or not.
                    swipeRefreshLayout.setRefreshing(false);
                    // Only code 0 with a non-empty list updates the screen; other codes and empty
                    // lists leave the current figures in place without any message.
                    if (baseListBeanGeneralResponse.code == 0) {
                        if (baseListBeanGeneralResponse.getData() != null
                                && baseListBeanGeneralResponse.getData().getList().size() > 0) {
                            showRecords(baseListBeanGeneralResponse.getData());
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtils2.show("请求数据失败，请稍后重试");
                }
            });
        } else {
            Router.build("/sys/login").navigate();
        }
    }

    /**
     * Builds the chart from the response and shows the last entry. It relies on the list being
     * non-empty, which loadRecords checks.
     */
    private void showRecords(FeetListBean recordsBeanList) {
        targetSteps = recordsBeanList.getTarget_feet();
        final List<FeetListBean.ListBean> recordRes = new ArrayList<>();
        // Copies the list in reverse order, so the server's first item ends up last and is the one
        // labelled "today".
        for (int i = recordsBeanList.getList().size() - 1; i >= 0; i--) {
            recordRes.add(recordsBeanList.getList().get(i));
        }
        List<String> date = new ArrayList<>();
        for (int i = 0; i < recordRes.size(); i++) {
            // A date shaped like YYYY-0M-0D hh:mm becomes the label "M/D": it splits on '-', keeps
            // the day part before the space, and drops one leading zero from each part.
            String[] dateStr = recordRes.get(i).getDate().split("-");
            String[] month = dateStr[2].split(" ");
            String mmm = (dateStr[1].startsWith("0")) ? dateStr[1].substring(1, dateStr[1].length())
                    : dateStr[1];
            String ddd =
                    (month[0].startsWith("0")) ? month[0].substring(1, month[0].length()) : month[0];
            date.add(mmm + "/" + ddd);
        }
        // Drops the last date label and appends "今天" ("today") in its place, so the labels stay
        // the same length as the data.
        date.remove(recordRes.size() - 1);
        date.add("今天");
        final List<Double> data = new ArrayList<>();
        for (int i = 0; i < recordRes.size(); i++) {
            data.add(Double.valueOf(recordRes.get(i).getFeet()));
        }
        // Reset so the first scale callback for the new data only moves the indicator; the
        // explicit showDayRecord call below handles the first display.
        scaleReady = false;
        mScrollChartView.setData(date, data);
        mScrollChartView.setOnScaleListener(new ScrollChartView.OnScaleListener() {
            @Override
            public void onScaleChanged(int index) {
                // The chart point at the selected index gives the y position for the circle
                // indicator.
                Point point = mScrollChartView.getList().get(index);
                mCircleIndicatorView.setCircleY(point.y);
                if (scaleReady) {
                    if (selectedIndex != index) {
                        showDayRecord(recordRes.get(index));
                        selectedIndex = index;
                    }
                }
                scaleReady = true;
            }
        });
        // Scrolls to the last entry, the "today" one. The index used on the next line is the same,
        // because data, recordRes and the response list all have the same size.
        mScrollChartView.scrollToIndex(data.size() - 1);
        showDayRecord(recordRes.get(recordsBeanList.getList().size() - 1));
        selectedIndex = data.size() - 1;
    }

    /**
     * False until the first scale callback after setData has run.
     */
    private boolean scaleReady = false;

    private void showDayRecord(FeetListBean.ListBean item) {
        animateRecord(item, item.getFeet(), 2000);
    }

    /**
     * Counts the step text up from 0 to end over duration ms. It sets the progress ring and tip
     * from end compared with targetSteps, and fills distance, hours, minutes and calories from
     * item.
     */
    public void animateRecord(FeetListBean.ListBean item, int end, long duration) {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, end);
        valueAnimator.setDuration(duration);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mSteps.setText(animation.getAnimatedValue().toString());
            }
        });
        valueAnimator.start();
        BigDecimal a = new BigDecimal(end);
        BigDecimal b = new BigDecimal(targetSteps);
        BigDecimal c = new BigDecimal(100);
        // Truncates end/target to two decimals and then multiplies by 100: 4567 steps against 6000
        // gives 0.76, then 76.00, so 76%.
        BigDecimal d = a.divide(b, 2, BigDecimal.ROUND_DOWN).multiply(c);

        // compareTo greater than -1 means d is at least 100; for example 7000/6000 gives 116, so
        // the ring stops at 100.
        if (d.compareTo(c) > -1) {
            // Converts the long duration to an int through its text; a value outside the int range
            // would throw NumberFormatException, and showDayRecord passes 2000.
            circleProgress.setProgress(100, Integer.parseInt(String.valueOf(duration)));
        } else {
            circleProgress.setProgress(d.intValue(), Integer.parseInt(String.valueOf(duration)));
        }
        if (d.intValue() >= 100) {
            mTips.setText("已完成100% / 目标步数" + targetSteps);
        } else {
            mTips.setText("已完成" + d.intValue() + "% / 目标步数" + targetSteps);
        }
        // Mileage divided by 1000 and truncated to two decimals: 3456 is shown as 3.45.
        BigDecimal distanceData = new BigDecimal(item.getMileage());
        distanceData = distanceData.divide(new BigDecimal(1000), 2, BigDecimal.ROUND_DOWN);
        distance.setText(distanceData.toString());
        // feet_ts is treated as seconds. Under 60 it shows 00:00; 3725 gives 3725/3600 = 1 hour
        // and (3725%3600)/60 = 2 minutes, so "01" and "02".
        if (item.getFeet_ts() < 60) {
            hour.setText("00");
            minut.setText("00");
        } else if (item.getFeet_ts() < 3600) {
            hour.setText("00");
            int time = (item.getFeet_ts() / 60);
            if (time < 10) {
                minut.setText("0" + time);
            } else {
                minut.setText("" + time);
            }
        } else {
            int hourint = (item.getFeet_ts() / 3600);
            if (hourint < 10) {
                hour.setText("0" + hourint);
            } else {
                hour.setText("" + hourint);
            }
            int mint = ((item.getFeet_ts() % 3600) / 60);
            if (mint < 10) {
                minut.setText("0" + mint);
            } else {
                minut.setText("" + mint);
            }
        }
        // Calories divided by 1000 and truncated to one decimal: 123456 is shown as 123.4.
        BigDecimal corlorieData = new BigDecimal(item.getCalories());
        corlorieData = corlorieData.divide(new BigDecimal(1000), 1, BigDecimal.ROUND_DOWN);
        corlorie.setText(corlorieData.toString());
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
