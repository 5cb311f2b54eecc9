/*
 * Native ad manager that builds its own NativeAdCache for the placement, with a cache limit of 4
 * unless another is given.
 */
package android.support.shadow.manager;

import android.support.shadow.cache.NativeAdCache;

public class CommonAdManager extends NativeAdManager {
    public CommonAdManager(String position) {
        this(position, 4);
    }

    public CommonAdManager(String position, int maxCacheCount) {
        super(position, new NativeAdCache<>(position, maxCacheCount));
    }
}
