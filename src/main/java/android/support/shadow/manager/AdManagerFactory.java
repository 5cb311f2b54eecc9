/*
 * Keeps one manager per placement key, created on the first request and reused afterwards; the
 * switch has only a default branch, so every placement gets a CommonAdManager.
 */
package android.support.shadow.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdManagerFactory {
    private static Map<String, NativeAdManager> map = new ConcurrentHashMap<>();

    public static NativeAdManager createManager(String adPosition) {

        NativeAdManager adManager = map.get(adPosition);
        if (adManager == null) {
            switch (adPosition) {
                default:
                    adManager = new CommonAdManager(adPosition);
                    break;
            }

            map.put(adPosition, adManager);
        }
        return adManager;
    }

}
