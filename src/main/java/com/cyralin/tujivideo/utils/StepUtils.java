/*
 * Turns the step sensor's running total into today's step count held in Constant, derives walking
 * time, distance and calories from it, and uploads the result. calculateShowStep is the only
 * method here that changes today_step, last_passometer_step and old_date, and it is synchronized
 * so concurrent calls here cannot add the same difference twice. upStep runs that calculation and
 * then upDataSteps, but only for a logged-in user once Constant.getFeet is set. upDataSteps sends
 * numeric values, while the String helpers format the same values for display.
 */
package com.cyralin.tujivideo.utils;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;

import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.rest.ApiCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 计步的计算与上传。
 * 系统计步传感器给出的是开机以来的累计步数（Constant.cur_passometer_step），
 * Constant.last_passometer_step 是上次计算（或服务端记录）时的累计步数，两者之差累加到今日步数。
 * 显示用的方法返回格式化好的字符串，上传用的方法返回服务端单位的数值（秒、千卡、米）。
 */
public class StepUtils {
    private static final String TAG = "StepUtils";
    // 每分钟步数，用来估算步行时间
    private static final int STEPS_PER_MINUTE = 100;
    // 默认体重（公斤），用来估算热量
    private static final double DEFAULT_WEIGHT = 60;

    /**
     * 根据传感器的累计步数计算今日步数。
     * 跨天时今日步数清零并以当前累计步数为起点；累计步数变小说明重启过，重启后的步数全部计入；
     * 还没有起点（0）时只记下起点。
     */
    public static synchronized void calculateShowStep() {
        // Read once, so the whole calculation uses one snapshot even if the sensor value changes
        // meanwhile.
        int cur = Constant.cur_passometer_step;
        String today = getTodayDate();
        // The first call only records the date and does not reset today_step.
        if (Constant.old_date == null) {
            Constant.old_date = today;
        } else if (!today.equals(Constant.old_date)) {
            // 跨天
            Constant.old_date = today;
            // After a date change the count restarts at zero and the current total becomes the
            // baseline, so the difference added below is zero for this call.
            Constant.today_step = 0;
            Constant.last_passometer_step = cur;
        }
        // A total of zero or less, as before the sensor reports, changes no count but still sets
        // hasCalculate.
        if (cur > 0) {
            if (Constant.last_passometer_step <= 0) {
                // 没有起点，只记下起点
                Constant.last_passometer_step = cur;
            } else if (cur < Constant.last_passometer_step) {
                // 重启过，传感器从 0 开始计数
                Constant.today_step += cur;
                // Baseline 5000 and sensor 300 after a reboot: 300 is added and 300 becomes the
                // baseline.
                Constant.last_passometer_step = cur;
            } else {
                // Baseline 5000 and sensor 5200: 200 is added and 5200 becomes the baseline, so
                // the next call counts from there.
                Constant.today_step += cur - Constant.last_passometer_step;
                Constant.last_passometer_step = cur;
            }
        }
        // Set on every call, including calls that changed nothing.
        Constant.hasCalculate = true;
    }

    /**
     * 补步：服务启动时把这段时间走的步数算进今日步数并上传。
     * 只有拿到服务端的今日步数（Constant.getFeet）后才有意义。
     */
    public static void upStep() {
        if (!UserManager.isLogin() || !Constant.getFeet) return;
        // Calculating first means the upload includes the steps taken since the last calculation.
        calculateShowStep();
        upDataSteps();
    }

    /**
     * 上传今日步数
     */
    public static void upDataSteps() {
        if (!UserManager.isLogin()) return;
        // Sends steps, seconds, kilocalories, metres and the sensor baseline. The values are read
        // when the call is built, so later changes are not included. The request runs on the IO
        // scheduler and the callbacks on the main thread.
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .uploadSteps(
                        UserManager.getUserId(),
                        Constant.today_step,
                        getStepTime(Constant.today_step),
                        getCarieByStep(Constant.today_step),
                        getDisByStep(Constant.today_step),
                        Constant.last_passometer_step)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse>() {
                    @Override
                    public void onSuccess(GeneralResponse o) {
                        // Logs the count at callback time, which can differ from the value sent if
                        // a calculation ran in between.
                        LogUtils.d(TAG, "upDataSteps success " + Constant.today_step);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError keeps the base ApiCallback handling. The Log.e line logs
                        // whatever ConfigUtils.isDebug says.
                        super.onError(e);
                        Log.e(TAG, "upDataSteps " + e.getMessage());
                    }
                });
    }

    private static String getTodayDate() {
        // calculateShowStep compares this string to detect a new day. Locale.CHINA fixes the
        // digits, and the day boundary follows the device time zone.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    /**
     * 距离（米），步长 Constant.DEFAULT_STEP 厘米
     */
    public static int getDisByStep(int step) {
        // Integer arithmetic truncates: if DEFAULT_STEP were 70, 1234 steps would give 86380 / 100
        // = 863 m.
        return step * Constant.DEFAULT_STEP / 100;
    }

    /**
     * 热量（千卡）：体重(kg) × 距离(km) × 1.036
     */
    public static double getCarieByStep(int step) {
        // Uses the whole metres from getDisByStep and rounds to one decimal: 863 m gives 60 ×
        // 0.863 × 1.036 = 53.64, stored as 53.6.
        return Math.round(DEFAULT_WEIGHT * getDisByStep(step) / 1000.0 * 1.036 * 10) / 10.0;
    }

    /**
     * 步行时间（秒）
     */
    public static int getStepTime(int step) {
        // 100 steps a minute means 0.6 s a step, truncated: 1234 steps give 740 s.
        return step * 60 / STEPS_PER_MINUTE;
    }

    /**
     * 距离（公里），两位小数
     */
    public static String getDistanceByStep(int step) {
        // 863 m prints as 0.86.
        return String.format(Locale.CHINA, "%.2f", getDisByStep(step) / 1000.0);
    }

    /**
     * 热量（千卡），一位小数
     */
    public static String getCalorieByStep(int step) {
        return String.format(Locale.CHINA, "%.1f", getCarieByStep(step));
    }

    /**
     * 步行时间的小时部分，两位
     */
    public static String getStepHourTime(int step) {
        // Whole hours of walking time: 7000 steps give 4200 s, so "01".
        return String.format(Locale.CHINA, "%02d", getStepTime(step) / 3600);
    }

    /**
     * 步行时间的分钟部分，两位
     */
    public static String getStepMinuteTime(int step) {
        // Minutes left after the whole hours: 4200 % 3600 = 600 s, so "10".
        return String.format(Locale.CHINA, "%02d", getStepTime(step) % 3600 / 60);
    }

    /**
     * 把文案中的数字依次放大加粗，如 “1.20公里” 中的 “1.20”
     */
    public static CharSequence formatString(String text, String[] nums) {
        SpannableString span = new SpannableString(text);
        // Each search starts after the previous match, so repeated numbers mark successive
        // occurrences in order.
        int from = 0;
        for (String num : nums) {
            if (num == null) continue;
            int start = text.indexOf(num, from);
            // A null or missing number is skipped, and the search position stays where it was.
            if (start < 0) continue;
            int end = start + num.length();
            // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge from taking the style.
            span.setSpan(new RelativeSizeSpan(1.5f), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = end;
        }
        return span;
    }
}
