/*
 * Binds the generic manager to NewsEntity ads and supplies a fresh PopAdStrategyProvider and
 * NativeAdReqeusterManager, which the AdManager constructor requests once per instance.
 */
package android.support.shadow.manager;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.cache.NativeAdCache;

import com.android.ots.flavor.PopAdStrategyProvider;

public class NativeAdManager extends AdManager<NewsEntity> {
    public NativeAdManager(String position, NativeAdCache<NewsEntity> nativeAdCache) {
        super(position, nativeAdCache);
    }

    @Override
    public AdStrategyProvider getAdStrategyProvider() {
        return new PopAdStrategyProvider();
    }

    @Override
    public RequesterManager<NewsEntity> getRequesterManager() {
        return new NativeAdReqeusterManager();
    }
}
