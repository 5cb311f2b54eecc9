package android.support.shadow.cache;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * LRU bitmap cache whose limit is counted in bytes, not in entries.
 */
public class BitmapCache extends LruCache<String, Bitmap> {

    /**
     * @param maxSize for caches that do not override {@link #sizeOf}, this is
     *                the maximum number of entries in the cache. For all other caches,
     *                this is the maximum sum of the sizes of the entries in this cache.
     */
    public BitmapCache(int maxSize) {
        super(maxSize);
    }

    @Override
    protected int sizeOf(final String key, final Bitmap bitmap) {
        // Byte count makes maxSize a byte budget. A cached bitmap must not change size, or
        // LruCache's running total goes wrong.
        int value = bitmap.getByteCount();
        return value;
    }

}
