/*
 * Receives OkDownload callbacks for one task and mirrors them into a system notification keyed by
 * the task id, so each update replaces the previous one. initNotification must run before the task
 * starts, because every callback uses the manager and builder it creates. taskStart reports the
 * download start to the DSP. On a completed end, taskEnd reports finish and install start, both
 * tagged with the ad's position. Any other end cause only changes the notification.
 */
package com.cyralin.tujivideo.ad.interfaces;

import android.app.NotificationManager;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.cause.ResumeFailedCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.cyralin.tujivideo.ad.model.ADDSPCacheResult;
import com.cyralin.tujivideo.ad.utils.ADCacheUtils;
import com.cyralin.tujivideo.ad.utils.ADConstant;
import com.cyralin.tujivideo.utils.AppUtils;

/**
 * Download listener for one DSP app download: shows its progress in a notification on the
 * "dspdownload" channel, reports start and finish to the DSP, and opens the installer when the
 * file is complete.
 */
public class NotificationSampleListener extends DownloadListener1 {

    private final Context context;
    private final ADDSPCacheResult.Data data;
    private NotificationManager manager;
    private NotificationCompat.Builder builder;

    public NotificationSampleListener(Context context, ADDSPCacheResult.Data data) {
        // Keeps the application context instead of the one passed in, so no Activity is held for
        // the length of the download.
        this.context = context.getApplicationContext();
        this.data = data;
    }

    public void initNotification() {
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context, ADConstant.DSPConfig.DSP_CHANNEL_ID);
        // Ongoing keeps the notification from being swiped away while downloading. The text line
        // is the ad's package name.
        builder.setDefaults(NotificationCompat.DEFAULT_LIGHTS)
                .setOngoing(true)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setContentTitle("正在下载")
                .setContentText(data.getPackagename())
                .setSmallIcon(android.R.drawable.stat_sys_download);
    }

    @Override
    public void taskStart(@NonNull DownloadTask task, @NonNull Listener1Assist.Listener1Model model) {
        ADCacheUtils.reportDownload(data, ADConstant.DSPConfig.DOWNLOAD_START, data.getPosition());
        // Indeterminate bar until connected reports a length.
        builder.setProgress(0, 0, true);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void retry(@NonNull DownloadTask task, @NonNull ResumeFailedCause cause) {
    }

    @Override
    public void connected(@NonNull DownloadTask task, int blockCount, long currentOffset, long totalLength) {
        // Lengths are cast to int, and a total of 0 or less switches to an indeterminate bar. For
        // example, 512000 of 1024000 bytes shows the bar half full.
        builder.setProgress((int) totalLength, (int) currentOffset, totalLength <= 0);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void progress(@NonNull DownloadTask task, long currentOffset, long totalLength) {
        builder.setProgress((int) totalLength, (int) currentOffset, totalLength <= 0);
        manager.notify(task.getId(), builder.build());
    }

    @Override
    public void taskEnd(@NonNull DownloadTask task, @NonNull EndCause cause, @Nullable Exception realCause, @NonNull Listener1Assist.Listener1Model model) {
        // Applies to every end cause: the bar is removed and the notification becomes dismissible
        // and cancelled on tap.
        builder.setOngoing(false).setAutoCancel(true).setProgress(0, 0, false);
        if (cause == EndCause.COMPLETED) {
            builder.setContentTitle("下载完成").setSmallIcon(android.R.drawable.stat_sys_download_done);
            manager.notify(task.getId(), builder.build());
            // Both reports are sent before the installer is opened on the downloaded file.
            ADCacheUtils.reportDownload(data, ADConstant.DSPConfig.DOWNLOAD_FINISH, data.getPosition());
            ADCacheUtils.reportDownload(data, ADConstant.DSPConfig.START_INSTALL, data.getPosition());
            AppUtils.installApp(context, task.getFile());
        } else {
            builder.setContentTitle("下载失败");
            manager.notify(task.getId(), builder.build());
        }
    }
}
