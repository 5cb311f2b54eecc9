/*
 * Shares one bitmap LRU cache, bounded in bytes, through a lazily created singleton. intoCache
 * stores non-null bitmaps under non-empty keys, and retrieveCache looks them up.
 */
package android.support.shadow.cache;

import android.graphics.Bitmap;
import android.text.TextUtils;

public class BitmapCacheManager {

    private static BitmapCacheManager sInstance;

    private BitmapCache mBitmapCache;

    public BitmapCacheManager() {
        // The limit is an eighth of the maximum heap, capped at 200 MB; a 256 MB heap gives 32 MB.
        // It counts bytes because BitmapCache sizes each entry by its byte count.
        long maxMemory = (Runtime.getRuntime().maxMemory() / 8);
        long maxCacheSize = Math.min(maxMemory, 200 * 1024 * 1024);
        mBitmapCache = new BitmapCache((int) maxCacheSize);
    }

    public static BitmapCacheManager getInstance() {
        if (sInstance == null) {
            synchronized (BitmapCacheManager.class) {
                if (sInstance == null) {
                    sInstance = new BitmapCacheManager();
                }
            }
        }
        return sInstance;
    }

    public Bitmap retrieveCache(String key) {
        if (key == null){
            return null;
        }
        return mBitmapCache.get(key);
    }

    public synchronized void intoCache(String key, Bitmap value) {
        if ((!TextUtils.isEmpty(key)) && (value != null)) {
            mBitmapCache.put(key, value);
        }
    }
}
