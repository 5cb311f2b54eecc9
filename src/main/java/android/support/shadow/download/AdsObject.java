/*
 * Wraps one shared DownloadInfo per download URL and drives the click-to-install flow for download
 * ads. fromNewsEntity finds or creates that DownloadInfo in a static weak map and gives the entity
 * the key instance that keeps the entry alive. startDownload then tries, in order, an already
 * running task, an installed app and an APK already on disk, and only after that starts a new
 * DownloadThread tracked in runningTasks. Each listener registration on the shared DownloadInfo
 * starts a background SyncStatusTask that pushes a snapshot of the current state to that listener.
 */
package android.support.shadow.download;

import android.content.Context;
import android.support.shadow.CashLogicBridge;
import android.support.shadow.R;
import android.support.shadow.base.BaseAdThread;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.bean.ClickInfo;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.core.DownloadThread;
import android.support.shadow.download.listeners.DownloadListener;
import android.support.shadow.download.utils.AppFrameworksUtils;
import android.text.TextUtils;

import com.pelraria.business.common.toast.Toaster;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 结合 DownloadInfo 作为下载代理包装
 */
public class AdsObject {

    /**
     * Running download threads keyed by raw URL. doStartDownload adds to this map, and
     * tryHandleRunning checks it before any new download.
     */
    public final static Map<String, DownloadThread> runningTasks = new ConcurrentHashMap<String, DownloadThread>();
    /**
     * Keys are held weakly, so an entry lasts only while its stored DownloadKey instance is
     * strongly held elsewhere, for example by a NewsEntity. The helpers below lock the map because
     * WeakHashMap is not synchronized.
     */
    public final static Map<DownloadKey, DownloadInfo> downloadInfos = new WeakHashMap<>();

    private DownloadInfo downloadInfo;

    private Context context;

    public static void putDownloadInfo(DownloadKey downloadKey, DownloadInfo info) {
        synchronized (downloadInfos) {
            downloadInfos.put(downloadKey, info);
        }
    }

    public static DownloadInfo getDownloadInfo(DownloadKey downloadKey) {
        synchronized (downloadInfos) {
            return downloadInfos.get(downloadKey);
        }
    }

    /**
     * Returns the stored key instance equal to the argument, not the argument itself.
     * fromNewsEntity gives that instance to the entity, because a newly built equal key would not
     * keep the weak entry alive.
     */
    public static DownloadKey getDownloadKey(DownloadKey downloadKey) {
        synchronized (downloadInfos) {
            Iterator<DownloadKey> iterator = downloadInfos.keySet().iterator();
            while (iterator.hasNext()) {
                DownloadKey key = iterator.next();
                if (key.equals(downloadKey)) {
                    return key;
                }
            }
            return null;
        }
    }

    /**
     * Registers the listener with this AdsObject as its key, then pushes the current state to it
     * asynchronously.
     */
    public void setDownloadListener(DownloadListener downloadListener) {
        downloadInfo.putDownloadListener(this, downloadListener);
        instantSync(this.downloadInfo, this, downloadListener);
    }

    /**
     * Removal goes by key only; the listener argument is not consulted.
     */
    public void removeDownloadListener(DownloadListener downloadListener) {
        this.downloadInfo.removeDownloadListener(this);
    }

    public void setDownloadListener(Object key, DownloadListener downloadListener) {
        downloadInfo.putDownloadListener(key, downloadListener);
        instantSync(this.downloadInfo, key, downloadListener);
    }

    public void removeDownloadListener(Object key, DownloadListener downloadListener) {
        this.downloadInfo.removeDownloadListener(key);
    }

    /**
     * 主动将当前下载状态同步给上层业务
     */
    private void instantSync(DownloadInfo downloadInfo, Object rawObj, DownloadListener downloadListener) {
        // Only a weak reference to the registration key reaches the worker thread, so the sync
        // does not keep that object alive.
        WeakReference<Object> ref = new WeakReference<Object>(rawObj);
        new SyncStatusTask(context, downloadInfo, ref, downloadListener).start();
    }

    private static class SyncStatusTask extends BaseAdThread {

        private Context context;
        private DownloadInfo downloadInfo;
        private WeakReference<Object> ref;
        private DownloadListener downloadListener;

        public SyncStatusTask(Context context, DownloadInfo downloadInfo, WeakReference<Object> ref, DownloadListener downloadListener) {
            this.context = context;
            this.downloadInfo = downloadInfo;
            this.ref = ref;
            this.downloadListener = downloadListener;
        }

        @Override
        protected void work() {
            try {
                // An installed app takes precedence. Otherwise an APK at dir/filename whose
                // package name can be read marks the download finished at 100 percent. If neither
                // holds, the status stays as it was.
                boolean appInstalled = AppFrameworksUtils.isAppInstalled(context, downloadInfo.pkgname);
                if (appInstalled) {
                    downloadInfo.status = DownloadStatus.INSTALLED;
                } else {
                    String apk = downloadInfo.dir + "/" + downloadInfo.filename;
                    File file = new File(apk);
                    String pkgname = null;
                    if (file.exists()) {
                        pkgname = AppFrameworksUtils.queryPkgNameByApkPath(context, apk);
                    }
                    if (!TextUtils.isEmpty(pkgname)) {
                        downloadInfo.status = DownloadStatus.FINISH;
                        downloadInfo.progress = 100;
                    }
                }
                // initialized is set whether or not a status was found.
                downloadInfo.initialized = true;
                Object obj = ref.get();
                // The snapshot goes out only if the key object still exists and the listener
                // stored under it is still this one, so a listener replaced in the meantime gets
                // no stale sync. Any exception in this work is swallowed.
                if (obj != null && downloadInfo.downloadListeners.get(obj).get() == downloadListener) {
                    downloadListener.sync(DownloadInfo.clone(downloadInfo));
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * 请求入口
     */
    public void startDownload(Context context, ClickInfo clickInfo, NewsEntity newsEntity) {
        // Order matters. A running task only shows a wait toast, and an installed app is opened
        // instead of downloaded. An APK already on disk is installed directly, reporting start,
        // finish and install-start together. Only when all three checks fail does a new download
        // begin.
        if (tryHandleRunning(context)) {
            return;
        }
        if (tryHandleAppExist(context)) {
            //应用打开
            DownloadReportDelegate.report(7, newsEntity);
            return;
        }
        if (tryHandleApkExist(context)) {
            //开始下载、下载完成、开始安装
            DownloadReportDelegate.report(3, newsEntity);
            DownloadReportDelegate.report(4, newsEntity);
            DownloadReportDelegate.report(5, newsEntity);
            return;
        }
        doStartDownload(this.downloadInfo, clickInfo, newsEntity);
    }

    public boolean tryHandleRunning(Context context) {
        // Keyed by raw URL, so two entities with the same URL see one running task.
        DownloadThread downloadThread = runningTasks.get(downloadInfo.rawurl);
        if (downloadThread != null) {
            Toaster.show(R.string.app_downloading_please_wait);
            return true;
        }
        return false;
    }

    public boolean tryHandleAppExist(Context context) {
        boolean appInstalled = AppFrameworksUtils.isAppInstalled(context, downloadInfo.pkgname);
        if (appInstalled) {
            if (TextUtils.isEmpty(downloadInfo.appname)) {
                downloadInfo.appname = AppFrameworksUtils.queryAppNameByPkgName(context, downloadInfo.pkgname);
            }
            // Falls back to a generic phrase when no app name is stored and none can be found by
            // package name.
            Toaster.show((TextUtils.isEmpty(downloadInfo.appname) ? "该软件" : downloadInfo.appname) + "已经安装，正在跳转到 APP...");
            AppFrameworksUtils.open(context, downloadInfo.pkgname);
            return true;
        }
        return false;
    }

    public boolean tryHandleApkExist(Context context) {
        // Same path that fromNewsEntity assigned and that SyncStatusTask probes.
        String apk = downloadInfo.dir + "/" + downloadInfo.filename;
        String pkgname = tryParsePkgName(context, apk);
        if (TextUtils.isEmpty(pkgname)) {
            return false;
        } else {
            // The package name read from the APK replaces the one copied from the entity.
            downloadInfo.pkgname = pkgname;
            AppFrameworksUtils.install(context, apk, pkgname);
            return true;
        }
    }

    private String tryParsePkgName(Context context, String apk) {
        File file = new File(apk);
        String pkgname = null;
        if (file.exists()) {
            pkgname = AppFrameworksUtils.queryPkgNameByApkPath(context, apk);
        }
        return pkgname;
    }

    private void doStartDownload(DownloadInfo downloadInfo, ClickInfo clickInfo, NewsEntity newsEntity) {
        // Uses the application context set in fromNewsEntity, not the caller's context. The thread
        // is registered before it starts, so a second click sees it as running.
        DownloadThread downloadThread = new DownloadThread(context, downloadInfo, newsEntity);
        runningTasks.put(downloadInfo.rawurl, downloadThread);
        downloadThread.startDownload(clickInfo);
    }

    /**
     * Returns null for a null entity, a non-download ad, or an ad with no URL at all.
     */
    public static AdsObject fromNewsEntity(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return null;
        }
        int downloadAction;
        String isdownload = newsEntity.getIsdownload();
        // isdownload "1" gives a direct download action and "2" a redirect action; any other value
        // means the ad is not a download ad.
        if ("1".equals(isdownload)) {
            downloadAction = DownloadInfo.DOWNLOAD_ACTION_DIRECT;
        } else if ("2".equals(isdownload)) {
            downloadAction = DownloadInfo.DOWNLOAD_ACTION_REDIRECT;
        } else {
            //不是下载类型广告
            return null;
        }
        // The dedicated download URL is preferred and the landing URL is the fallback. Whichever
        // is used becomes the identity of the download.
        String url = newsEntity.getDownloadurl();
        if (TextUtils.isEmpty(url)) {
            url = newsEntity.getUrl();
        }
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        AdsObject adsObject = new AdsObject();
        //1.新建下载关键事物 downloadKey
        DownloadKey downloadKey = new DownloadKey(url);
        //2. 获取下载事物模型
        DownloadInfo downloadInfo = getDownloadInfo(downloadKey);
        // For an existing entry, the shared DownloadInfo is reused so every entity with this URL
        // sees the same state. The entity gets the stored key instance when one is found.
        if (downloadInfo != null) {
            //2.1 下载事物已存在，获取事物旧的key
            DownloadKey oldDownloadKey = getDownloadKey(downloadKey);
            if (oldDownloadKey == null) {
                //没有命中旧的key
                newsEntity.setDownloadKey(downloadKey);
            } else {
                //2.2 给实体分配核心事物对应的key
                newsEntity.setDownloadKey(oldDownloadKey);
            }
            //2.3 建立关联
            adsObject.downloadInfo = downloadInfo;
        } else {
            //2.1 分配告知实体，key
            newsEntity.setDownloadKey(downloadKey);

            //2.2 没有获取到，新建下载事物
            downloadInfo = new DownloadInfo();
            downloadInfo.rawurl = url;
            downloadInfo.downloadAction = downloadAction;
            downloadInfo.pkgname = newsEntity.getPackagename();
            downloadInfo.title = newsEntity.getTopic();
            downloadInfo.dir = AppFrameworksUtils.downloadDir(CashLogicBridge.getContext());
            // The file name is to16MD5 of the raw URL plus ".apk". This dir and file name later
            // decide whether an APK counts as already on disk.
            downloadInfo.filename = CashLogicBridge.to16MD5(downloadInfo.rawurl) + ".apk";
            //2.3 下载事物建立关联
            adsObject.downloadInfo = downloadInfo;

            //2.4 加入缓存池
            putDownloadInfo(downloadKey, downloadInfo);
        }
        // Both branches end by setting the application context from CashLogicBridge, which
        // SyncStatusTask and doStartDownload use.
        adsObject.context = CashLogicBridge.getContext();
        return adsObject;
    }

}
