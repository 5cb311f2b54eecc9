package android.support.shadow.download.bean;

import android.support.shadow.download.listeners.DownloadListener;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class DownloadInfo implements Serializable{
    private static final long serialVersionUID = -7109637636213413949L;

    /*直接下载*/
    public static int DOWNLOAD_ACTION_DIRECT = 0x0001;

    /*需要重定向*/
    public static int DOWNLOAD_ACTION_REDIRECT = 0x0002;

    /*下载状态*/
    public int status = 3;//error or pause or finished or downloading or waiting

    /*the package name of the apk*/
    public String pkgname;

    /*the app name of the apk*/
    public String appname;

    /*the title of the apk*/
    public String title;

    /*actual origin url to downloadTemp the apk*/
    public String rawurl;

    /*inter-medium url to downloadTemp the apk*/
    public String dstlink;

    /*download dir*/
    public String dir;

    /*file name*/
    public String filename;

    /*the total bytes of the apk*/
    public long totalBytes;

    /*current bytes while downloading*/
    public long curBytes;

    /*downloadTemp progress*/
    public int progress;

    /*downloadTemp action, redirect or direct downloadTemp*/
    public int downloadAction;

    public ClickInfo clickInfo;

    /*error message of download*/
    public String error;

    /*indicate whether init*/
    public boolean initialized;

    /*the id for apk click*/
    public String clickid;

    public Map<Object, WeakReference<DownloadListener>> downloadListeners = new WeakHashMap<Object, WeakReference<DownloadListener>>();

    public synchronized void putDownloadListener(Object listenerIdentify,
                                                 DownloadListener downloadListener) {
        downloadListeners.put(listenerIdentify,
                new WeakReference<DownloadListener>(downloadListener));
    }

    public synchronized void removeDownloadListener(Object listener) {
        downloadListeners.remove(listener);
    }

    public static DownloadInfo clone(DownloadInfo info){
        DownloadInfo result = new DownloadInfo();
        result.status = info.status;
        result.pkgname = info.pkgname;
        result.appname = info.appname;
        result.title = info.title;
        result.rawurl = info.rawurl;
        result.dstlink = info.dstlink;
        result.dir = info.dir;
        result.filename = info.filename;
        result.totalBytes = info.totalBytes;
        result.curBytes = info.curBytes;
        result.progress = info.progress;
        result.downloadAction = info.downloadAction;
        result.error = info.error;
        result.initialized = info.initialized;

        return result;
    }

}
