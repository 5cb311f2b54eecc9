/*
 * Runs the settings screen: it shows the cache size, app version and login-dependent rows, and
 * sends every tap through onViewClicked. Two switch flags are stored as booleans in the
 * "com.tuji.duoduo" preference file, and init reads them so the icons match the stored values. The
 * calendar reminder is switched on by one of two paths. If both calendar permissions are already
 * held, the click path does it directly. Otherwise the click requests them with code 1, and the
 * permission callback does the work. Test step buttons change the shared Constant.today_step and a
 * stored offset, "TEST_STEP_COUNT", which init resets to zero.
 */
package com.cyralin.tujivideo.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmtv.lib.util.AppUtils;
import com.qmtv.lib.util.CacheUtils;
import com.pelraria.lib.common.utils.JsonUtils;
import com.qmtv.lib.util.SpUtils;
import com.qmtv.lib.util.ToastUtils2;
import com.pelraria.business.log.upload.ActLogUploader;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.event.H5RefreshEvent;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.event.StepEvent;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.utils.ApplicationComponentHelper;
import com.cyralin.tujivideo.utils.CalendarReminderUtils;
import com.cyralin.tujivideo.utils.Constant;
import com.cyralin.tujivideo.utils.StepUtils;
import com.cyralin.tujivideo.utils.UpDateAppUtils;
import com.cyralin.tujivideo.widget.dialog.AlertDialogBuilder;

/**
 * Registered with the router under "/user/setting", so other screens open it by that path and not
 * by class.
 */
@Route(path = "/user/setting")
public class SettingActivity extends CheckPermissionsActivity {


    @BindView(R.id.setting_check_switch)
    ImageView settingCheckSwitch;        //步步赚提醒通知
    @BindView(R.id.tv_clear_cache_size)
    TextView tvClearCacheSize;           //显示缓存
    @BindView(R.id.tv_contact_me_qq)
    TextView tvContactMeQq;              //QQ群号
    @BindView(R.id.tv_version_code)
    TextView tvVersionCode;              //版本号
    @BindView(R.id.my_setting_logout)
    TextView mySettingLogout;           //退出登录，未登录则隐藏
    @BindView(R.id.ll_check_reminder)
    LinearLayout llCheckReminder;       //设置通知

    /**
     * Switch icon for the ":PHP_SURROUNDINGS" flag; init hides its row.
     */
    @BindView(R.id.iv_php_surroundings)
    ImageView ivPhpSurroundings;
    /**
     * Switch icon for the ":WIND_CONTROL" flag; init hides its row.
     */
    @BindView(R.id.iv_wind_control)
    ImageView ivWindControl;
    @BindView(R.id.ll_php_surroundings)
    LinearLayout llPhpSurroundings;
    @BindView(R.id.ll_wind_control)
    LinearLayout llWindControl;
    @BindView(R.id.ll_restart)
    LinearLayout llRestart;
    /**
     * Row holding the two test step buttons; init hides it, so their click cases cannot be reached
     * from the UI.
     */
    @BindView(R.id.ll_test_step_counter)
    LinearLayout ll_test_step_counter;
    @BindView(R.id.tv_test_step_jia)
    TextView tv_test_step_jia;
    @BindView(R.id.tv_test_step_jian)
    TextView tv_test_step_jian;

    /**
     * Written only after a cache clear, with the size read again from CacheUtils.
     */
    private String cacheSize;
    /**
     * Starts empty, so the label reads just "V" if the package lookup below fails.
     */
    private String versionName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void init() {
        // Starts the size calculation in the background; tvClearCacheSize stays unchanged until
        // the result arrives on the main thread.
        loadCacheSize();
        PackageManager pManager = this.getPackageManager();
        // Both flags default to false, so on a fresh install both switches show the off icon.
        if (SpUtils.forFile("com.tuji.duoduo").getBoolean(":PHP_SURROUNDINGS", false)) {
            ivPhpSurroundings.setImageResource(R.drawable.ic_switch_select);
        } else {
            ivPhpSurroundings.setImageResource(R.drawable.ic_switch);
        }
        if (SpUtils.forFile("com.tuji.duoduo").getBoolean(":WIND_CONTROL", false)) {
            ivWindControl.setImageResource(R.drawable.ic_switch_select);
        } else {
            ivWindControl.setImageResource(R.drawable.ic_switch);
        }
        // These rows are hidden on every visit, but their click handlers stay bound.
        llRestart.setVisibility(View.GONE);
        llWindControl.setVisibility(View.GONE);
        llPhpSurroundings.setVisibility(View.GONE);
        ll_test_step_counter.setVisibility(View.GONE);
        // Resets the offset each time the screen opens, so the minus button only undoes steps
        // added during this visit. Example: plus twice sets the offset to 2000 and today_step
        // rises by 2000. Reopening sets the offset to 0, so minus then subtracts 0 and the earlier
        // 2000 stays.
        SpUtils.getDefault().putInt("TEST_STEP_COUNT", 0);
        try {
            versionName = pManager.getPackageInfo(this.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Logout is shown only to a logged-in non-visitor (visitor == 0). The fifth report
        // argument, "1" or "0", records which case applied.
        if (UserManager.isLogin() && UserManager.getUserInfo().getVisitor() == 0) {
            mySettingLogout.setVisibility(View.VISIBLE);
            ActLogUploader.report("6000034", "entry", "", "", "1", "show");
        } else {
            ActLogUploader.report("6000034", "entry", "", "", "0", "show");
            mySettingLogout.setVisibility(View.GONE);

        }
        tvVersionCode.setText("V" + versionName);
        //判断是否允许了提醒权限
        if (hasCalendarPermission()) {
            llCheckReminder.setVisibility(View.GONE);
        } else {
            llCheckReminder.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 检查当前是否已经获取读写日历权限
     *
     * @return 是否拥有日历权限
     */
    private boolean hasCalendarPermission() {
        // Both WRITE_CALENDAR and READ_CALENDAR must be granted. If either is denied, the method
        // returns false.
        int result1 = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR);
        int result2 = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR);
        return result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void hasGetAllPermissions() {
    }


    /**
     * Single dispatcher for all listed ids. A new clickable view needs its id added here, a
     * matching case below, and a listener in SettingActivity_ViewBinding.
     */
    @OnClick({R.id.txt_btn_back, R.id.my_setting_logout, R.id.setting_check_switch, R.id.ll_about_us, R.id.ll_faq, R.id.ll_user_info, R.id.ll_clear_cache, R.id.ll_contact_me, R.id.ll_check_update, R.id.ll_restart, R.id.iv_php_surroundings, R.id.iv_wind_control, R.id.tv_test_step_jia, R.id.tv_test_step_jian})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Logs out and shows the progress HUD, then ends the process 2000 ms later. The
            // Runnable is only posted through ivPhpSurroundings to run on the main thread.
            case R.id.ll_restart:// 重启 ll_restart
                showProgressHUD("重启中...");
                UserManager.logout();
                ivPhpSurroundings.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        System.exit(0);
                    }
                }, 2000);
                break;
            // The stored flag decides the new value: it is read, the inverse is written, and the
            // icon is swapped to match.
            case R.id.iv_php_surroundings:
                if (SpUtils.forFile("com.tuji.duoduo").getBoolean(":PHP_SURROUNDINGS", false)) {
                    SpUtils.forFile("com.tuji.duoduo").putBoolean(":PHP_SURROUNDINGS", false);
                    ivPhpSurroundings.setImageResource(R.drawable.ic_switch);
                } else {
                    SpUtils.forFile("com.tuji.duoduo").putBoolean(":PHP_SURROUNDINGS", true);
                    ivPhpSurroundings.setImageResource(R.drawable.ic_switch_select);
                }
                break;
            case R.id.iv_wind_control:
                if (SpUtils.forFile("com.tuji.duoduo").getBoolean(":WIND_CONTROL", false)) {
                    SpUtils.forFile("com.tuji.duoduo").putBoolean(":WIND_CONTROL", false);
                    ivWindControl.setImageResource(R.drawable.ic_switch);
                } else {
                    SpUtils.forFile("com.tuji.duoduo").putBoolean(":WIND_CONTROL", true);
                    ivWindControl.setImageResource(R.drawable.ic_switch_select);
                }
                break;
            // Adds 1000 to both the stored offset and today_step, pushes the steps, and posts
            // StepEvent(false). Example: offset 0 and today_step 3500 become 1000 and 4500.
            case R.id.tv_test_step_jia:
                int step = SpUtils.getDefault().getInt("TEST_STEP_COUNT") + 1000;
                SpUtils.getDefault().putInt("TEST_STEP_COUNT", step);
                Constant.today_step = Constant.today_step + 1000;
                StepUtils.upDataSteps();
                org.greenrobot.eventbus.EventBus.getDefault().post(new StepEvent(false));
                ToastUtils2.show("当前" + SpUtils.getDefault().getInt("TEST_STEP_COUNT"));
                break;
            // Subtracts the whole offset, then zeroes it, so the toast always shows 0. Example:
            // offset 2000 and today_step 6000 leave today_step at 4000.
            case R.id.tv_test_step_jian:
                Constant.today_step = Constant.today_step - SpUtils.getDefault().getInt("TEST_STEP_COUNT");
                StepUtils.upDataSteps();
                org.greenrobot.eventbus.EventBus.getDefault().post(new StepEvent(false));
                SpUtils.getDefault().putInt("TEST_STEP_COUNT", 0);
                ToastUtils2.show("归：" + SpUtils.getDefault().getInt("TEST_STEP_COUNT"));
                break;
            case R.id.ll_about_us:
                // The about page URL carries the current app version as its "v" query value; the
                // FAQ page below has none.
                Router.to("/common/webview")
                        .put("web_url","https://www.webapp.example/m/about.html?v=" + AppUtils.getAppVersion())
                        .put("nav_title","关于我们")
                        .put("nav_title_gone", true)
                        .go();

                break;
            case R.id.ll_faq:/* 常见问题 */
                Router.to("/common/webview")
                        .put("web_url", "https://www.webapp.example/m/faq.html")
                        .put("nav_title","常见问题")
                        .put("nav_title_gone", true)
                        .go();
                break;

            case R.id.my_setting_logout://退出登录
                // Acts only when logged in. Confirming logs out, posts LoginSuccessEvent(false),
                // hides the button and closes the screen. The "show" report fires as soon as the
                // dialog is shown.
                if (UserManager.isLogin()) {
                    new AlertDialogBuilder(this)
                            .build()
                            .setTitle("确定退出登录？")
                            .setPositiveButton("确认", dialogView -> {
                                UserManager.logout();
                                org.greenrobot.eventbus.EventBus.getDefault().post(new LoginSuccessEvent(false));
                                mySettingLogout.setVisibility(View.GONE);
                                ActLogUploader.report("6000035", "page", "", "", "", "click");
                                finish();
                            })
                            .setNegativeButton("取消", dialogView -> {
                                ActLogUploader.report("6000035", "page", "", "", "", "close");

                            })
                            .show();
                    ActLogUploader.report("6000035", "page", "", "", "", "show");
                }

                break;
            case R.id.setting_check_switch:
                // Repeats the two-permission check of hasCalendarPermission inline. Request code 1
                // in the else branch must match the case in onRequestPermissionsResult.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    //添加步步赚提醒
                    llCheckReminder.setVisibility(View.GONE);
                    //改变本地状态
                    SpUtils.forFile("com.tuji.duoduo").putBoolean(":CHECK_REMINDER", true);
                    settingCheckSwitch.setImageResource(R.drawable.ic_switch_select);

                    // The calendar work runs on a new thread, off the main thread. Deleting by
                    // title before adding leaves one event with that title, not one per tap.
                    Thread thread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            CalendarReminderUtils.deleteCalendarEvent(SettingActivity.this, "【走步宝】签到啦，一大波金币在等你拿~");
                            CalendarReminderUtils.addCalendarEvent(SettingActivity.this, "【走步宝】签到啦，一大波金币在等你拿~",
                                    "", CalendarReminderUtils.getTomorrowEight(0), 0);
                        }
                    });
                    thread.start();

                    ActLogUploader.report("6000036", "entry", "", "", "0", "click");

                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR}, 1);
                }
                break;
            case R.id.ll_check_update://版本更新
                //检查新版本
                UpDateAppUtils.checkUpdate(SettingActivity.this, true);
                break;
            case R.id.txt_btn_back:
                finish();
                break;
            case R.id.ll_contact_me://复制QQ群号
                // Copies the text currently shown in tvContactMeQq. Any exception is swallowed, so
                // a failed copy shows no toast and sends no report.
                try {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText(null, tvContactMeQq.getText().toString());
                    clipboard.setPrimaryClip(clip);
                    ActLogUploader.report("6000040", "entry", "", "", "", "click");
                    ToastUtils2.show(this, "QQ群号已复制");
                } catch (Exception e) {
                }
                break;
            case R.id.ll_user_info://修改用户信息
                // Uses the same non-visitor rule as the logout row; visitors and logged-out users
                // go to login.
                if(UserManager.isLogin()&& UserManager.getUserInfo().getVisitor() == 0) {
                    Router.to("/user/info").go();
                }
                else {
                    Router.to("/sys/login").go();
                }
                break;
            case R.id.ll_clear_cache://清空缓存
                new AlertDialogBuilder(this)
                        .build()
                        .setTitle("确定清除缓存？")
                        .setPositiveButton("确认", dialogView -> {
                            // After clearing, the size is read again on the main thread inside the
                            // dialog callback. If that throws, the label keeps its old value and
                            // no toast appears.
                            CacheUtils.clear();
                            try {
                                cacheSize = CacheUtils.getCacheSize();
                                tvClearCacheSize.setText(cacheSize);
                                ToastUtils2.show(this, "清理完成");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        })
                        .setNegativeButton("取消", dialogView -> {
                        })
                        .show();
                break;
        }
    }

    //获取写入日历权限回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // grantResults[i] == 0 means PERMISSION_GRANTED. Only the WRITE_CALENDAR entry triggers
        // the work, and only when READ_CALENDAR is also held, so both requested permissions run it
        // once. Unlike the click path, this path also calls reportTask.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                //如果允许授权
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == 0) {
                        if (permissions[i].equals(Manifest.permission.WRITE_CALENDAR) && ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                            //添加步步赚提醒
                            llCheckReminder.setVisibility(View.GONE);
                            //改变本地状态
                            reportTask();
                            SpUtils.forFile("com.tuji.duoduo").putBoolean(":CHECK_REMINDER", true);
                            settingCheckSwitch.setImageResource(R.drawable.ic_switch_select);
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    CalendarReminderUtils.deleteCalendarEvent(SettingActivity.this, "【走步宝】签到啦，一大波金币在等你拿~");
                                    CalendarReminderUtils.addCalendarEvent(SettingActivity.this, "【走步宝】签到啦，一大波金币在等你拿~",
                                            "", CalendarReminderUtils.getTomorrowEight(0), 0);
                                }
                            });
                            thread.start();
                            ActLogUploader.report("6000036", "entry", "", "", "0", "click");
                        }
                    }
                }
        }
    }

    /**
     * Sends the task report with the user id and "10" on the io scheduler. No observeOn is
     * applied, so onSuccess runs on whatever thread the request emits on. It only posts
     * H5RefreshEvent and logs a non-null result, and touches no views.
     */
    private void reportTask() {
        ApplicationComponentHelper.getApplicationComponent().getApiService()
                .taskReport(UserManager.getUserId(), "10")
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new ApiCallback<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new H5RefreshEvent());
                        if (result != null) {
                            Log.d("taskReport", JsonUtils.toJson(result));
                        }
                    }
                });
    }


    // 在后台计算缓存大小，回到主线程显示
    private void loadCacheSize() {
        // The seed value 0 is ignored; it only gives map something to run, so getCacheSize
        // executes on the io scheduler.
        io.reactivex.Observable.just(Integer.valueOf(0))
                .map(integer -> CacheUtils.getCacheSize())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<String>() {
                    @Override
                    public void onSuccess(String cache) {
                        tvClearCacheSize.setText(cache);
                    }
                });
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    int counter = 0;
}
