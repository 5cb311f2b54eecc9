/*
 * Downloads advertised APK files in a background service and reports when an advertised app gets
 * installed. Each start intent carries an ad data object under "ad_data". Its download URL is the
 * key in two static maps: one holds the ad data and the other the okdownload task. A new URL gets
 * a task with a random .apk file name and a notification listener, and is queued through
 * ADGlobalTaskManager. A repeated URL instead installs the finished file if there is one. A
 * receiver registered in onCreate and unregistered in onDestroy matches installed package names
 * against the stored ads.
 */
package com.cyralin.tujivideo.ad.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.Util;
import com.liulishuo.okdownload.StatusUtil;
import com.cyralin.tujivideo.ad.interfaces.NotificationSampleListener;
import com.cyralin.tujivideo.ad.model.ADDSPCacheResult;
import com.cyralin.tujivideo.utils.AppUtils;
import com.cyralin.tujivideo.utils.LogUtils;
import com.cyralin.tujivideo.utils.StringUtils;
import com.cyralin.tujivideo.utils.ToastUtils;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class DLService extends Service {
    private static final String TAG = "DLService";
    //TODO 每次重启APP 这里的数据将会被清空
    public static final ConcurrentHashMap<String, ADDSPCacheResult.Data> AD_DOWNLOAD = new ConcurrentHashMap<String, ADDSPCacheResult.Data>();
    /**
     * Keyed by the same download URL as AD_DOWNLOAD. Because both maps are static, they outlive
     * any one service instance and are shared with the receiver and later start commands.
     */
    private static final ConcurrentHashMap<String, DownloadTask> AD_DOWNLOAD_TASK = new ConcurrentHashMap<String, DownloadTask>();
    private InstallAppBroadcastReceiver mInstallAppBroadcastReceiver;
    @Override
    public void onCreate() {
        super.onCreate();
        Util.enableConsoleLog();
        mInstallAppBroadcastReceiver = new InstallAppBroadcastReceiver();
        // Notification channels exist only from Android O, so older versions skip straight to
        // registering the receiver.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel chan = new NotificationChannel("dspdownload", "dspdownload", NotificationManager.IMPORTANCE_MIN);
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            manager.createNotificationChannel(chan);
        }
        //注册安装广播接收者
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        // PACKAGE_ADDED broadcasts carry a package: data URI, so a filter without this data scheme
        // would not match them.
        filter.addDataScheme("package");
        registerReceiver(mInstallAppBroadcastReceiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            ADDSPCacheResult.Data data = (ADDSPCacheResult.Data) intent.getSerializableExtra("ad_data");
            if (data != null) {
                String downloadUrl = data.getDownloadurl();
                if (!StringUtils.isNull(downloadUrl)) {
                    // The URL alone decides duplication: while its entry stays in AD_DOWNLOAD, the
                    // same URL never gets a second task.
                    if (!AD_DOWNLOAD.containsKey(downloadUrl)) {
                        // 外部存储不可用时提示并返回
                        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                            ToastUtils.show(this, "SD不可用，稍后再试");
                            return super.onStartCommand(intent, flags, startId);
                        }
                        // Recorded before the task is built, so any further request for this URL,
                        // even mid-download, takes the else branch.
                        AD_DOWNLOAD.put(downloadUrl, data);//添加下载的缓存
                        //创建下载任务
                        final DownloadTask.Builder mBuilder = new DownloadTask.Builder(downloadUrl, ADCacheUtils.getPrivateAlbumStorageDir());
                        // A random UUID name means each task writes a fresh file rather than one
                        // named after the URL.
                        mBuilder.setFilename(UUID.randomUUID() + ".apk");
                        // With this off, okdownload downloads again instead of passing when a
                        // completed file already exists.
                        mBuilder.setPassIfAlreadyCompleted(false);
                        // Progress callbacks arrive at most once per second and stay on the
                        // download thread rather than being posted to the UI thread.
                        mBuilder.setMinIntervalMillisCallbackProcess(1000);
                        mBuilder.setAutoCallbackToUIThread(false);
                        //带着下载数据去下载更新通知栏
                        final DownloadTask task = mBuilder.build();
                        AD_DOWNLOAD_TASK.put(downloadUrl, task);
                        NotificationSampleListener listener = new NotificationSampleListener(this,data);
                        listener.initNotification();
                        // The listener is attached, set to be removed when the task ends, and then
                        // the task is enqueued with it, so the notification follows this task
                        // only.
                        ADGlobalTaskManager.getImpl().attachListener(task, listener);
                        ADGlobalTaskManager.getImpl().addAutoRemoveListenersWhenTaskEnd(task.getId());
                        ADGlobalTaskManager.getImpl().enqueueTask(task, listener);
                    }  else {
                        ToastUtils.show(this, "任务已存在");
                        //如果任务在缓存队列中并已经下载完毕，则打开安装
                        DownloadTask task = AD_DOWNLOAD_TASK.get(downloadUrl);
                        // Installs only once okdownload reports the file complete; an unfinished
                        // or unknown task gets just the toast.
                        if (task != null && (StatusUtil.isCompleted(task))) {
                            AppUtils.installApp(this, task.getFile());
                        }
                    }
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private class InstallAppBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && TextUtils.equals(Intent.ACTION_PACKAGE_ADDED, intent.getAction())) {
                if (intent.getData() != null) {
                    // For a package: URI the scheme-specific part is the bare package name.
                    String packageName = intent.getData().getSchemeSpecificPart();
                    if (!StringUtils.isNull(packageName)) {
                        for (ADDSPCacheResult.Data data : AD_DOWNLOAD.values()) {
                            if (data != null) {
                                // Every stored ad whose package name matches is reported with code
                                // 3 and its own position, so several URLs for one package each
                                // report.
                                if (packageName.equals(data.getPackagename())) {
                                    //进行安装汇报
                                    ADCacheUtils.reportDownload(data, 3, data.getPosition());
                                }
                            }
                        }
                    }
                    LogUtils.d(TAG, "安装的app的包名是-------->" + packageName);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(mInstallAppBroadcastReceiver);
    }

}
