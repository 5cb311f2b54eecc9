/*
 * Turns a download record into a status-bar notification for its raw URL, or removes that
 * notification. onProgressChanged either cancels, or fills a custom RemoteViews layout with the
 * title, a label and a progress bar. In the second case it attaches a service PendingIntent for
 * statuses 5 and 2. The time each URL was first posted is kept in mTagTimeMap so that repeated
 * updates keep the same timestamp. One shared instance is normally obtained through getInstance,
 * and any exception during an update is dropped.
 */
package android.support.shadow.download.ui.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.shadow.R;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.service.AppDownloadHandlerService;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import java.util.HashMap;

public class DownloadNotifier {

    /**
     * Maps a raw URL to the time its notification was first posted; entries are added on first
     * post and not removed here.
     */
    private final HashMap<String, Long> mTagTimeMap = new HashMap<>();

    private final Context context;
    private final NotificationManager notificationManager;

    public static DownloadNotifier sInstance;

    public DownloadNotifier(Context context) {
        // Keeping the application context means the static instance holds no reference to an
        // activity.
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static DownloadNotifier getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadNotifier.class) {
                if (sInstance == null) {
                    // Double-checked creation: the outer check skips locking once the instance
                    // exists, and the inner check stops two threads that both saw null from each
                    // building a notifier.
                    sInstance = new DownloadNotifier(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    public void onProgressChanged(DownloadInfo appDownloadInfo) {
        Context context = this.context;

        try {
            if (appDownloadInfo.status == 2 || appDownloadInfo.status == 1) {
                // Cancels by the same tag and id that notify uses below, so it removes the
                // notification posted for this URL.
                notificationManager.cancel(appDownloadInfo.rawurl, 0);
            } else {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                        .setAutoCancel(true);

                long time;
                // Reusing the stored time keeps the notification's timestamp fixed while progress
                // updates repost it: a download first seen at time T shows T on every later
                // update.
                if (mTagTimeMap.containsKey(appDownloadInfo.rawurl)) {
                    time = mTagTimeMap.get(appDownloadInfo.rawurl);
                } else {
                    time = System.currentTimeMillis();
                    mTagTimeMap.put(appDownloadInfo.rawurl, time);
                }
                builder.setWhen(time);

                RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
                        R.layout.dftt_download_notification_layout);
                remoteViews.setTextViewText(R.id.tv_title, appDownloadInfo.title);

                int drawableId = 0;
                switch (appDownloadInfo.status) {
                    case 2:
                        drawableId = android.R.drawable.stat_sys_download_done;
                        remoteViews.setTextViewText(R.id.tv_progress, "立即安装");
                        break;
                    case 4:
                        drawableId = android.R.drawable.stat_sys_download;
                        // Shows the integer progress as a percentage, e.g. progress 42 gives
                        // "42%".
                        remoteViews.setTextViewText(R.id.tv_progress, "" + appDownloadInfo.progress + "%");
                        break;
                    case 5:
                        drawableId = android.R.drawable.stat_sys_warning;
                        remoteViews.setTextViewText(R.id.tv_progress, "暂停");
                        break;
                    default:
                        break;
                }
                builder.setSmallIcon(drawableId);

                // The bar's maximum is 100, so progress is read as a value from 0 to 100.
                remoteViews.setProgressBar(R.id.progress_bar, 100, appDownloadInfo.progress, false);

                if (appDownloadInfo.status == 5) {
                    Intent intent = new Intent(context, AppDownloadHandlerService.class);
                    intent.setAction("com.pelraria.walkmonkey.APP_DOWNLOAD_CONTINUE");
                    intent.putExtra("extra_raw_url", appDownloadInfo.rawurl);
                    // Tapping starts AppDownloadHandlerService with the continue action and this
                    // URL. FLAG_UPDATE_CURRENT makes a matching existing PendingIntent take the
                    // new extras.
                    builder.setContentIntent(PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                } else if (appDownloadInfo.status == 2) {
                    Intent intent = new Intent(context, AppDownloadHandlerService.class);
                    intent.setAction("com.pelraria.walkmonkey.APP_DOWNLOAD_INSTALL");
                    intent.putExtra("extra_raw_url", appDownloadInfo.rawurl);
                    builder.setContentIntent(PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));
                }

                Notification notification = builder.build();
                // Assigned after build so the custom layout replaces the builder's default content
                // view.
                notification.contentView = remoteViews;

                // The URL tag with a fixed id of 0 gives each URL its own notification, which is
                // updated in place on each call.
                notificationManager.notify(appDownloadInfo.rawurl, 0, notification);
            }
        } catch (Exception ignored) {
        }
    }

}
