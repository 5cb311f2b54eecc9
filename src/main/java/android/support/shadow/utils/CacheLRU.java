package android.support.shadow.utils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that keeps at most maxSize entries: reading or writing an entry makes it the newest, and
 * adding one more than maxSize drops the least recently used.
 */
public class CacheLRU<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public CacheLRU(int initialCapacity, int maxSize) {
        super(initialCapacity, 0.75f, true);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
