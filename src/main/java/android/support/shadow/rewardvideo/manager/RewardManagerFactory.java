/*
 * Keeps one RewardAdManager per position string, created on first request and returned afterwards,
 * so each position's cache and 2-second throttle persist across calls.
 */
package android.support.shadow.rewardvideo.manager;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RewardManagerFactory {
    private static Map<String, RewardAdManager> map = new ConcurrentHashMap<>();

    public static RewardAdManager createManager(String position) {
        RewardAdManager tmp = map.get(position);
        if (tmp == null) {
            tmp = new RewardAdManager(position);
            map.put(position, tmp);
        }
        return tmp;
    }
}
