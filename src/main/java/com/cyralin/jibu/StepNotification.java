/*
 * Builds and updates the ongoing step-count notification. NotificationBuilder creates the channel
 * on Android O and later, gathers settings into a NotificationCompat.Builder, and build() makes a
 * Notification whose large and small custom layouts show steps, distance and calories. The
 * resulting StepNotification shares the builder's NotificationManager and that Notification, and
 * can make a service foreground with it, post it, cancel it, or rewrite the layout texts and post
 * it again. Callers pass the same id to each method so that every post replaces the one visible
 * notification.
 */
package com.cyralin.jibu;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.cyralin.tuji.duoduo.R;

/**
 * 通知类
 */
public class StepNotification {
    /**
     * Created by the first updateViews call; the constructor leaves it null, so the first update
     * builds new RemoteViews rather than reusing those from build().
     */
    private RemoteViews bigView;
    private RemoteViews smallView;
    private final NotificationManager notificationManager; //通知管理者
    private Notification notification;
    private final NotificationCompat.Builder builder;

    public StepNotification(NotificationBuilder builder, Notification notification) {
        notificationManager = builder.notificationManager;
        this.notification = notification;
        this.builder = builder.builder;
    }

    /**
     * 服务绑定通知
     */
    public void showForeground(Service service, int notifyId) {
        try {
            // Any exception from startForeground is ignored here, and the caller is not told
            // whether the service became foreground.
            service.startForeground(notifyId, notification);
        } catch (Exception e) {
        }
    }

    /**
     * 推送通知
     */
    public void postNotification(int notifyId) {
        // With a null manager this call does nothing.
        if (notificationManager != null)
            notificationManager.notify(notifyId, notification);
    }

    //取消通知
    public void cancelNotification(int notifyId) {
        if (notificationManager != null)
            notificationManager.cancel(notifyId);
    }

    /**
     * 修改里面的通知值
     */
    public void updateViews(int notifyId, Context context, String steps, String distance, String calories) {
        try {
            if (bigView == null) {
                bigView = new RemoteViews(context.getPackageName(), R.layout.notification);
                // Assigning the new views to the notification is what makes the next notify render
                // them in place of those set in build().
                notification.bigContentView = bigView;
            }
            if (smallView == null) {
                smallView = new RemoteViews(context.getPackageName(), R.layout.notificationsmall);
                notification.contentView = smallView;
            }
            // Only the big layout shows distance and calories; the small one gets the step count
            // alone.
            bigView.setTextViewText(R.id.steps_tv, steps);
            bigView.setTextViewText(R.id.distance_tv, distance);
            bigView.setTextViewText(R.id.calorier_tv, calories);
            smallView.setTextViewText(R.id.steps_small_tv, steps);
            // Posting again with the same id replaces the visible notification; an exception here
            // or above is printed and the update is dropped.
            notificationManager.notify(notifyId, notification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * Fluent wrapper over a NotificationCompat.Builder: each setter returns this, and build() can
     * be called again to make another StepNotification from the current settings.
     */
    public static final class NotificationBuilder {
        private NotificationCompat.Builder builder;
        private final NotificationManager notificationManager;
        private Context context;
        private String channelId;
        private RemoteViews bigView;
        private RemoteViews smallView;
        private Notification notification;

        public NotificationBuilder(Context context, NotificationManager notificationManager, String channelId, String channelName, int icon) {
            this.context = context;
            this.channelId = channelId;
            this.notificationManager = notificationManager;
            // Notification channels exist only from Android O; the channel must be registered
            // before notifications on channelId can appear.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(channelId, channelName,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
            //设置builder
            builder = createBuilder(context, channelId);
            //设置小图标
            builder.setSmallIcon(icon);
        }

        /**
         * 设置优先级
         */
        public NotificationBuilder setPriority(int priority) {
            builder.setPriority(priority);
            return this;
        }

        /**
         * 设置大图标
         */
        public NotificationBuilder setLargeIcon(Bitmap largeIcon) {
            builder.setLargeIcon(largeIcon);
            return this;
        }

        /**
         * 设置通知点击动作
         */
        public NotificationBuilder setContentIntent(PendingIntent contentIntent) {
            builder.setContentIntent(contentIntent);
            return this;
        }

        /**
         * 设置内容
         */
        public NotificationBuilder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        /**
         * 设置是否不可以滑动移除
         */
        public NotificationBuilder setOngoing(boolean ongoing) {
            builder.setOngoing(ongoing);
            return this;
        }

        /**
         * 设置仅提示一次
         */
        public NotificationBuilder setOnlyAlertOnce(boolean onlyAlertOnce) {
            builder.setOnlyAlertOnce(onlyAlertOnce);
            return this;
        }

        private NotificationCompat.Builder createBuilder(Context context, String channelId) {
            return new NotificationCompat.Builder(context, channelId);
        }


        public StepNotification build(String steps, String distance, String calories) {
            // Each build makes fresh RemoteViews, so a second call does not share views with an
            // earlier StepNotification.
            bigView = null;
            smallView = null;
            if (bigView == null) {
                bigView = new RemoteViews(context.getPackageName(), R.layout.notification);

            }
            if (smallView == null) {
                smallView = new RemoteViews(context.getPackageName(), R.layout.notificationsmall);

            }
            // contentView and bigContentView are set on the built Notification directly, so they
            // take the place of whatever the compat builder produced.
            notification = builder.build();
            notification.contentView = smallView;
            notification.bigContentView = bigView;

            bigView.setTextViewText(R.id.steps_tv, steps);
            bigView.setTextViewText(R.id.distance_tv, distance);
            bigView.setTextViewText(R.id.calorier_tv, calories);
            smallView.setTextViewText(R.id.steps_small_tv, steps);
            // The returned object takes this builder's manager and compat builder together with
            // the new notification.
            return new StepNotification(this, notification);
        }

    }
}
