/*
 * Process-wide holder that creates at most one GdtDownloadListener per ad object. The ads are kept
 * as keys of a WeakHashMap, so the map holds them by weak reference only.
 */
package android.support.shadow.report.sdk;

import com.android.ots.flavor.gdt.GdtDownloadListener;

import java.util.WeakHashMap;

/**
 * 维护 gdt 等广告平台的目前的下载回调状态
 * 是单例（为了作为下载监听的广告的引用使用弱引用，并且能持有实例，所以维护一个全局的弱引用集合）
 */
public class SdkDownloadStatusListenerManager {

    private static volatile SdkDownloadStatusListenerManager sInstance;

    private final WeakHashMap<Object, GdtDownloadListener> mDownloadStatusListenerMap = new WeakHashMap<>();

    /**
     * Double-checked locking on a volatile field, so only one instance is created even under
     * concurrent first calls.
     */
    public static SdkDownloadStatusListenerManager getInstance() {
        if (sInstance == null) {
            synchronized (SdkDownloadStatusListenerManager.class) {
                if (sInstance == null) {
                    sInstance = new SdkDownloadStatusListenerManager();
                }
            }
        }
        return sInstance;
    }


    /**
     * Synchronized, so two threads cannot both create a listener for the same ad. A listener is
     * returned only on the first call for an ad. Later calls for an equal ad, and calls with a
     * null ad, return null, so callers should attach a listener only when one comes back.
     */
    public synchronized <T> GdtDownloadListener<T> maybeCreateDownloadStatusListener(T ad, String packageName, String batch, String posId, String adId) {

        if (ad == null) {
            return null;
        }

        GdtDownloadListener<T> downloadListener = null;
        if (!mDownloadStatusListenerMap.containsKey(ad)) {
            downloadListener =
                    new GdtDownloadListener<>(ad, packageName, batch, posId, adId);
            mDownloadStatusListenerMap.put(ad, downloadListener);
        }

        return downloadListener;

    }

}
