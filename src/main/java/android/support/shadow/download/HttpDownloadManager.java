/*
 * Downloads APKs for ads and other callers on a two-thread pool, shows progress in a per-URL
 * notification and hands the finished file to the system installer. The static download overloads
 * build a MetaData from an entity or from URLs and pass it to the singleton's
 * downloadFileForNotification. That method rejects a URL that is already downloading. For entities
 * whose isdownload is "2", it first asks the ad API for the real link through
 * SecondDownloadInfoCallback. doDownloadFileForNotification marks the MetaData as running and
 * queues downloadActually. mDownloadMetaDatas and mNotifyIdHashMap, both keyed by the original
 * download URL, carry the shared state between these steps.
 */
package android.support.shadow.download;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Environment;
import android.support.shadow.AdvManifest;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.bean.SecondDownloadInfo;
import android.support.shadow.download.utils.AppFrameworksUtils;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;
import android.support.shadow.utils.AdUtil;
import android.support.shadow.utils.CacheLRU;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpDownloadManager {

    public static final String CANCEL_ACTION = "cancel";
    public static final String DEFAULT_VALUE = "-1";
    public static final String APK_URL = "apkUrl";
    public static final String FROM_OPEN_SCREEN = "from_open_screen";
    public static final String FROM_GAME_CENTER = "from_game_center";
    private static final String EXTEND_NAME_APK = ".apk";
    private static final int MAX_DOWNLOAD_THREAD = 2;
    private static final String TAG = "HttpDownloadManager";
    /**
     * Step, in percent, between notification progress updates.
     */
    private static final int VOLUME = 10;
    private static HttpDownloadManager mInstance;

    /**
     * Notification id per download URL, assigned once, so repeated downloads of one URL reuse the
     * same notification.
     */
    private final HashMap<String, Integer> mNotifyIdHashMap = new HashMap<>();
    private final HashMap<String, Notification> mNotificationHashMap = new HashMap<>();
    /**
     * Last MetaData started for each download URL; its isDownloading flag is what blocks a second
     * start of that URL.
     */
    private final HashMap<String, MetaData> mDownloadMetaDatas = new HashMap<>();
    /**
     * Next notification id to hand out; it increases each time a new URL is seen.
     */
    private int notifyId = 9527;
    private int mRequestCode = 9527;
    private Context mContext;
    private NotificationManager mNotificationManager;
    /**
     * At most two downloads run at once; further tasks wait in the executor's queue.
     */
    private final ExecutorService mDownloadExecutor = Executors.newFixedThreadPool(MAX_DOWNLOAD_THREAD);

    private Map<String, Object> mDownloadHistoryMap = new CacheLRU<>(10, 10);
    private Map<String, String> mMayInstallAppInfo = new CacheLRU<>(10, 10);
    private MetaData suspendedDownloadData;

    private HttpDownloadManager(Context context) {
        super();
        // Keeps the application context, so the singleton does not hold on to an activity.
        mContext = context.getApplicationContext();
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        ensureDir();
    }

    /**
     * Lazily created singleton with double-checked locking; only the context passed on the first
     * call is used.
     */
    public static HttpDownloadManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HttpDownloadManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpDownloadManager(context.getApplicationContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Returns the path of the ExampleDownloads folder under the app's external Downloads
     * directory, creating it if needed. Returns null when that directory is unavailable or either
     * level cannot be created.
     */
    public static String getAppDownloadDirPath() {
        String baseDirPath = null;
        File baseDir = CashLogicBridge.getContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (baseDir != null && (baseDir.exists() || baseDir.mkdirs())) {
            File newDir = new File(baseDir.getAbsoluteFile(), "ExampleDownloads");
            if (newDir.exists() || newDir.mkdirs()) {
                baseDirPath = newDir.getAbsolutePath();
            }
        }
        return baseDirPath;
    }

    /**
     * Calls mkdirs when the first flag from CashLogicBridge.exists is true and the second false,
     * and succeeds when both are true. Any other result, or an empty base path, gives false.
     */
    private boolean ensureDir() {
        boolean succeed = false;
        String baseDirPath = getAppDownloadDirPath();
        if (!TextUtils.isEmpty(baseDirPath)) {
            File newDir = new File(baseDirPath);
            boolean[] existsTest = CashLogicBridge.exists(newDir);
            if (existsTest[0] && !existsTest[1]) {
                try {
                    newDir.mkdirs();
                    succeed = true;
                } catch (Exception ex) {}
            } else if (existsTest[0] && existsTest[1]) {
                succeed = true;
            }
        }
        return succeed;
    }

    /**
     * 同一地址正在下载时只提示；二次跳转的下载广告（isdownload 为 2）先向地址请求真实的下载链接
     */
    private void downloadFileForNotification(MetaData metaData) {
        if (metaData == null) {
            return;
        }
        // The lookup uses the download URL, so two entities with the same URL count as one
        // download.
        MetaData running = mDownloadMetaDatas.get(metaData.mDownloadUrl);
        if (running != null && running.isDownloading) {
            CashLogicBridge.showShortToast(R.string.app_downloading_please_wait);
            return;
        }
        // The requesting-dstlink flag set here is cleared again in both onResponse and onFailure.
        if (metaData.mExtra instanceof NewsEntity && "2".equals(((NewsEntity) metaData.mExtra).getIsdownload())) {
            ((NewsEntity) metaData.mExtra).setRequestingDstlink(true);
            AdvManifest.find(IAdvApiServiceSupplier.class).get().getSecondDownloadInfo(metaData.mDownloadUrl)
                    .enqueue(new SecondDownloadInfoCallback(metaData));
        } else {
            doDownloadFileForNotification(metaData);
        }
    }

    private void doDownloadFileForNotification(final MetaData metaData) {
        // The flags and map entry are set on the calling thread before the task is queued. A
        // second call for this URL is therefore rejected even while the task still waits for a
        // free thread.
        metaData.isDownloading = true;
        metaData.isDownloadSuccess = false;
        mDownloadMetaDatas.put(metaData.mDownloadUrl, metaData);
        if (!mNotifyIdHashMap.containsKey(metaData.mDownloadUrl)) {
            mNotifyIdHashMap.put(metaData.mDownloadUrl, notifyId++);
        }
        mDownloadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                downloadActually(metaData);
            }
        });
    }

    /**
     * 把安装包写到下载目录（文件名是下载地址的 16 位 MD5），通知栏每 VOLUME% 更新一次进度；
     * 能读出包名才算下载成功，然后交给系统安装
     */
    private void downloadActually(MetaData metaData) {
        // A dstlink fetched by SecondDownloadInfoCallback replaces the URL that is fetched, but
        // the file name and notification id stay keyed by mDownloadUrl.
        String url = metaData.mDownloadUrl;
        if (metaData.mExtra instanceof NewsEntity && !TextUtils.isEmpty(((NewsEntity) metaData.mExtra).getDstlink())) {
            url = ((NewsEntity) metaData.mExtra).getDstlink();
        }
        int id = mNotifyIdHashMap.get(metaData.mDownloadUrl);
        File apk = new File(getAppDownloadDirPath(), CashLogicBridge.to16MD5(metaData.mDownloadUrl) + EXTEND_NAME_APK);
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // getContentLength returns -1 when the server sends no length.
            long total = conn.getContentLength();
            long done = 0;
            // Starting at -VOLUME makes the first chunk post a 0% notification, because 0 - (-10)
            // already reaches the step.
            int shown = -VOLUME;
            // The file is opened for writing from the start, so an earlier file for the same URL
            // is replaced.
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                byte[] buf = new byte[8192];
                for (int len; (len = in.read(buf)) != -1; ) {
                    out.write(buf, 0, len);
                    done += len;
                    // Example: with total 5,000,000 and done 1,250,000, progress is 25; if shown
                    // is 20, the gap of 5 is below VOLUME, so there is no update until progress
                    // reaches 30. With an unknown length, progress stays 0, so only the first,
                    // indeterminate notification is posted.
                    int progress = total > 0 ? (int) (done * 100 / total) : 0;
                    if (progress - shown >= VOLUME) {
                        shown = progress;
                        mNotificationManager.notify(id, new NotificationCompat.Builder(mContext)
                                .setSmallIcon(android.R.drawable.stat_sys_download)
                                .setContentTitle(metaData.mNotificationTxt)
                                .setProgress(100, progress, total <= 0)
                                .setOngoing(true)
                                .build());
                    }
                }
            }
            // A file whose package name cannot be read counts as a failed download and goes to the
            // catch block.
            metaData.mPackageName = AppFrameworksUtils.queryPkgNameByApkPath(mContext, apk.getAbsolutePath());
            if (TextUtils.isEmpty(metaData.mPackageName)) {
                throw new IOException("bad apk!");
            }
            metaData.mApkPath = apk.getAbsolutePath();
            metaData.isDownloadSuccess = true;
            mNotificationManager.cancel(id);
            AppFrameworksUtils.install(mContext, metaData.mApkPath, metaData.mPackageName);
        } catch (Exception e) {
            mNotificationManager.cancel(id);
            CashLogicBridge.showShortToast(R.string.net_exception_please_try_again);
        } finally {
            // Cleared on every path, so the same URL can be started again.
            metaData.isDownloading = false;
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Returns null unless both the origin and download URLs are non-empty, and
     * downloadFileForNotification ignores a null. The topic becomes the notification text; when it
     * is empty, the URL's last segment is used instead.
     */
    private static MetaData extractMetaData(NewsEntity mNewsEntity, String from) {
        MetaData metaData = null;
        String originUrl = AdUtil.getOriginDownloadUrl(mNewsEntity);
        String downloadUrl = AdUtil.getDownloadUrl(mNewsEntity);
        if (!TextUtils.isEmpty(originUrl) && !TextUtils.isEmpty(downloadUrl)) {
            String packageName = mNewsEntity.getPackagename();

            String notificationTxt = mNewsEntity.getTopic();
            if (TextUtils.isEmpty(notificationTxt)) {
                notificationTxt = getNotificationTxtFromUrl(downloadUrl);
            } else if (notificationTxt.length() > 10) {
                // Example: a 14-character topic keeps its first 10 characters followed by "…".
                notificationTxt = notificationTxt.substring(0, 10) + "…";
            }

            metaData = new MetaData(notificationTxt, packageName, originUrl, downloadUrl, mNewsEntity, from, DEFAULT_VALUE);
        }
        return metaData;
    }

    private static MetaData extractMetaData(String downloadUrl, Object extras, String from, String id) {
        return extractMetaData(null, downloadUrl, extras, from, id);
    }

    /**
     * A missing origin URL falls back to the download URL. The package name starts as null and is
     * filled from the APK after the download.
     */
    private static MetaData extractMetaData(String originUrl, String downloadUrl, Object extras, String from, String id) {
        MetaData metaData = null;
        if (!TextUtils.isEmpty(downloadUrl)) {
            if (TextUtils.isEmpty(originUrl)) {
                originUrl = downloadUrl;
            }
            String notificationTxt = getNotificationTxtFromUrl(downloadUrl);
            metaData = new MetaData(notificationTxt, null, originUrl, downloadUrl, extras, from, id);
        }
        return metaData;
    }

    private static String getNotificationTxtFromUrl(String url) {
        String notificationTxt;
        if (TextUtils.isEmpty(url)) {
            notificationTxt = null;
        } else {
            int spIndex = url.lastIndexOf("/");
            if (spIndex == -1 || spIndex + 1 >= url.length()) {
                notificationTxt = url;
            } else {
                notificationTxt = url.substring(spIndex + 1);
            }
        }
        return notificationTxt;
    }

    /**
     * Plain-URL download with no origin URL, so the origin becomes url, and from and id are both
     * "-1".
     */
    public static void download(Context context, String url, Object object) {
        download(context, null, url, object, DEFAULT_VALUE, DEFAULT_VALUE);
    }

    public static void download(Context context, NewsEntity mNewsEntity) {
        download(context, mNewsEntity, DEFAULT_VALUE);
    }

    public static void download(Context context, NewsEntity mNewsEntity, String from) {
        HttpDownloadManager.getInstance(context).downloadFileForNotification(extractMetaData(mNewsEntity, from));
    }

    public static void download(Context context, String originUrl, String downloadUrl, Object extras, String from, String id) {
        HttpDownloadManager.getInstance(context).downloadFileForNotification(extractMetaData(originUrl, downloadUrl, extras, from, id));
    }

    /**
     * Per-download state shared by the calling thread, the download thread and the Retrofit
     * callback.
     */
    public static class MetaData {
        public String mNotificationTxt;
        public String mDownloadUrl;
        public String mPackageName;
        public String mApkPath;
        public String mOriginUrl;
        public boolean isDownloadSuccess;
        public boolean isDownloading;
        public Object mExtra;
        public String from;
        public String id;

        public MetaData(String notificationTxt, String packageName, String originUrl, String downloadUrl, Object extra, String from, String id) {
            this.mNotificationTxt = notificationTxt;
            this.mPackageName = packageName;
            this.mOriginUrl = originUrl;
            this.mDownloadUrl = downloadUrl;
            this.mExtra = extra;
            this.from = from;
            this.id = id;
        }
    }

    /**
     * Holds the MetaData only weakly; if it has been collected before the reply arrives, the
     * callback does nothing.
     */
    private class SecondDownloadInfoCallback implements Callback<SecondDownloadInfo> {
        private WeakReference<MetaData> metaDataReference;
        private long startTime;

        SecondDownloadInfoCallback(MetaData metaData) {
            this.metaDataReference = new WeakReference<>(metaData);
            this.startTime = System.currentTimeMillis();
        }

        @Override
        public void onResponse(Call<SecondDownloadInfo> call, Response<SecondDownloadInfo> response) {
            MetaData metaData = metaDataReference.get();
            if(metaData != null && metaData.mExtra != null && metaData.mExtra instanceof NewsEntity) {
                NewsEntity newsEntity = (NewsEntity) metaData.mExtra;
                newsEntity.setRequestingDstlink(false);
                boolean succeed = false;
                String dstlink = null;
                String clickid = null;
                // Success needs a body with ret 0, non-null data and a non-empty dstlink; anything
                // else shows the retry toast.
                if (response != null && response.body() != null) {
                    SecondDownloadInfo secondDownloadInfo = response.body();
                    if (secondDownloadInfo.getRet() == 0 && secondDownloadInfo.getData() != null
                            && !TextUtils.isEmpty(secondDownloadInfo.getData().getDstlink())){
                        dstlink = secondDownloadInfo.getData().getDstlink();
                        clickid = secondDownloadInfo.getData().getClickid();
                        succeed = true;
                    }
                }
                if (succeed) {
                    newsEntity.setDstlink(dstlink);
                    newsEntity.setClickid(clickid);
                    // The dstlink just stored on the entity is what downloadActually reads to
                    // choose the URL it fetches.
                    HttpDownloadManager.getInstance(mContext).doDownloadFileForNotification(metaData);
                } else {
                    CashLogicBridge.showShortToast(R.string.net_exception_please_try_again);
                }
            }
        }

        @Override
        public void onFailure(Call<SecondDownloadInfo> call, Throwable t) {
            MetaData metaData = metaDataReference.get();
            if(metaData != null && metaData.mExtra != null && metaData.mExtra instanceof NewsEntity) {
                NewsEntity newsEntity = (NewsEntity) metaData.mExtra;
                newsEntity.setRequestingDstlink(false);

                // cost is the elapsed time in tens of milliseconds, rounded. Example: 1905 ms
                // gives 191, which is above 190, so the timeout toast is shown; 1904 ms gives 190,
                // so the generic network toast is shown.
                int cost = Math.round((System.currentTimeMillis() - startTime) * 1.0f / 10);
                if(190 < cost) {
                    CashLogicBridge.showShortToast(R.string.net_timeout_please_try_again);
                } else {
                    CashLogicBridge.showShortToast(R.string.net_exception_please_try_again);
                }
            }
        }
    }
}
