/*
 * Long-running service that keeps the step counter active and shows the count in an ongoing
 * notification. onCreate registers with EventBus, starts the sensor listener, builds the
 * notification and calls StepUtils.upStep; onStartCommand puts the service in the foreground. Each
 * StepEvent refreshes the notification from Constant.today_step on the main thread, and a full
 * rebuild replaces the in-place update after more than 100 updates. onDestroy removes the
 * foreground state and the notification, unregisters from EventBus and stops the sensor listening.
 */
package com.cyralin.jibu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.event.StepEvent;
import com.cyralin.tujivideo.utils.Constant;
import com.cyralin.tujivideo.utils.LogUtils;
import com.cyralin.tujivideo.utils.StepUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TodayStepService extends Service {
    // 通知ID
    private static final int NOTIFY_ID = 1000;
    /**
     * Used both for the channel created here and by NotificationBuilder, so both refer to the same
     * channel.
     */
    private static final String CHANNEL_ID = "stepChannelId";

    private NotificationManager notificationManager;
    private StepNotification stepNotification;
    private StepSensorListener stepListener;

    /**
     * Counts in-place updates since the last full rebuild; it is changed only inside
     * refreshNotification.
     */
    private volatile int notifyCounter = 0;

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.d("TodayStepService", "onCreate");

        //注册EventBus
        EventBus.getDefault().register(this);

        //注册步数传感器
        stepListener = new StepSensorListener(this);
        stepListener.startListening();

        initNotification(); //初始化通知栏
        StepUtils.upStep(); //补步
    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogUtils.d("TodayStepService", "onStartCommand");
        // Runs on every start request; calling startForeground again on a foreground service
        // updates its notification.
        startForegroundNotification();
        return super.onStartCommand(intent, flags, startId);
    }

    //8.0以上
    private void startForegroundNotification() {
        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Below O nothing happens here, because the showForeground call in initNotification has
        // already made the service foreground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // stepNotification is normally set by onCreate before this runs; when it is null, a
            // bare notification on the same channel and id is used instead.
            if (stepNotification == null) {
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, getString(R.string.step_channel_name),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
                Notification notification = new Notification.Builder(this, CHANNEL_ID)
                        .build();
                startForeground(NOTIFY_ID, notification);
            } else {
                stepNotification.showForeground(this, NOTIFY_ID);
            }
        }
    }

    /**
     * Builds a new StepNotification from Constant.today_step, replacing the previous one, then
     * makes it the foreground notification and posts it under NOTIFY_ID.
     */
    private synchronized void initNotification() {
        if (notificationManager == null)
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        //小图标是否可换（换肤）
        int iconResId = R.mipmap.ic_logo;
        // A resource named ic_logo found at run time takes the place of the compiled-in id; 0
        // means none was found, so the default stays.
        int resId = getResources().getIdentifier("ic_logo", "mipmap", getPackageName());
        if (resId != 0) iconResId = resId;

        // Tapping the notification sends this broadcast; FLAG_UPDATE_CURRENT keeps one
        // PendingIntent for request code 100 across rebuilds.
        PendingIntent contentIntent = PendingIntent.getBroadcast(this, 100, new Intent("com.cyralin.jibu.NotificationReceiver"), PendingIntent.FLAG_UPDATE_CURRENT);

        String dis = StepUtils.getDistanceByStep(Constant.today_step);
        String cal = StepUtils.getCalorieByStep(Constant.today_step);

        String contentText = cal + " 千卡  " + dis + " 公里";

        int resId1 = getResources().getIdentifier("ic_logo", "mipmap", getPackageName());
        Bitmap bitmap;
        if (resId1 != 0)  {
            bitmap = BitmapFactory.decodeResource(getResources(), resId1);
        } else {
            bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_logo);
        }

        // The same step, distance and calorie figures fill the custom layouts and the content
        // text.
        stepNotification = new StepNotification.NotificationBuilder(this, notificationManager, CHANNEL_ID, getString(R.string.step_channel_name), iconResId)
                .setContentIntent(contentIntent)
                .setContentText(contentText)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setLargeIcon(bitmap)
                .setOnlyAlertOnce(true)
                .build("" + Constant.today_step, dis + "公里", cal + "千卡");
        stepNotification.showForeground(this, NOTIFY_ID);
        stepNotification.postNotification(NOTIFY_ID);
    }


    /**
     * Example: events 1 through 101 take the else branch and raise notifyCounter to 101; event 102
     * sees 101 > 100, rebuilds through initNotification and resets the count to 0, so a rebuild
     * happens once in every 102 events.
     */
    private synchronized void refreshNotification() {
        if (notifyCounter > 100) {
            initNotification();
            notifyCounter = 0;
            LogUtils.d("TodayStepService", "ntCounter0 = 0, initNotification");
        } else {
            notifyCounter++;
            if (stepNotification != null) {
                LogUtils.d("TodayStepService", "ntCounter = " + notifyCounter + "  " + "updateNotification");
                String dis = StepUtils.getDistanceByStep(Constant.today_step);
                String cal = StepUtils.getCalorieByStep(Constant.today_step);
                stepNotification.updateViews(NOTIFY_ID, getApplicationContext(), Constant.today_step + "", dis + "公里", cal + "千卡");
            } else {
                LogUtils.d("TodayStepService", "ntCounter = " + notifyCounter + "  " + "initNotification");
                // With no notification yet, a full build takes the place of the update.
                initNotification();
            }
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtils.d("TodayStepService", "onDestroy");
        // Passing true also removes the foreground notification along with the foreground state.
        stopForeground(true);
        EventBus.getDefault().unregister(this); //反注册EventBus
        if (stepNotification != null) {
            stepNotification.cancelNotification(NOTIFY_ID);
        }
        if (stepListener != null) {
            // Stops step counter events from reaching this service's listener.
            stepListener.stopListening();
        }
    }

    /**
     * 刷新通知栏步数
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StepEvent event) {
        // Every StepEvent, including those from StepSensorListener, adds to the count that
        // triggers a full rebuild.
        refreshNotification();
    }

}
