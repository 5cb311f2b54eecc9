/*
 * Keeps a bounded queue of loaded ads for one position and hands them out in rotation. add evicts
 * one ad when the queue is full, then puts the new ad at the tail or the head. peek takes the
 * head, moves it to the tail and stamps the pick time, while hasMore inspects the head without
 * rotating. The 100 ms stamp stops the same head from being handed out twice in quick succession.
 */
package android.support.shadow.cache;

import android.os.SystemClock;
import android.support.shadow.bean.AbstractAd;
import android.support.shadow.utils.CashLogUtil;

import java.util.Iterator;
import java.util.LinkedList;

/**
 * 广告缓存池
 * 原则：
 * 广告满员情况下，会先将已展现或已过期的广告移除
 */

public class NativeAdCache<T extends AbstractAd> {

    public static final int DEFAULT_CACHE_SIZE = 4;

    private int cacheSize;

    private LinkedList<T> cacheList = new LinkedList<T>();

    private String position;

    public NativeAdCache(String position, int cacheSize) {
        this.cacheSize = cacheSize;
        this.position = position;
    }

    public void add(T ad, boolean availableImmediate) {
        if (ad == null) {
            return;
        }

        // When full, the first exposed or expired ad in queue order is dropped. If none qualifies,
        // the head is discarded, which is the ad peek would have returned next.
        if (cacheList.size() >= cacheSize) {
            T remove = null;
            for (T adObject : cacheList) {
                if (adObject.isExposured() || adObject.isExpired()) {
                    remove = adObject;
                    break;
                }
            }
            if (remove != null) {
                cacheList.remove(remove);
                CashLogUtil.log(position, "移入缓存，in=" + ad.getTopic() + ",out=" + remove.getTopic() + ",当前缓存: " + cacheSize);
            } else {
                remove = cacheList.removeFirst();
                CashLogUtil.log(position, "移入缓存，in=" + ad.getTopic() + ",out=" + remove.getTopic() + ",当前缓存:" + cacheSize + "  移除广告没有被展现过，浪费了");
            }
        } else {
            CashLogUtil.log(position, "移入缓存，in=" + ad.getTopic() + ",无需移除，当前缓存：" + (cacheList.size() + 1));
        }
        // An ad usable at once goes to the tail stamped with the current time. Otherwise it goes
        // to the head with time 0, which passes the 100 ms check immediately, so the next peek
        // returns it.
        if (availableImmediate) {
            ad.setLastPickedTime(SystemClock.elapsedRealtime());
            cacheList.add(ad);

        } else {
            ad.setLastPickedTime(0);
            cacheList.addFirst(ad);
        }
    }

    public boolean hasMore() {
        // Uses the non-rotating peek, so it reports false when the head was picked in the last 100
        // ms even if other cached ads are fresh.
        T ad = peek(true);
        return ad != null && !ad.isExposured() && !ad.isExpired();
    }

    /**
     * peek does not skip exposed or expired ads; only hasMore looks at those flags.
     */
    public T peek() {
        return peek(false);
    }

    private T peek(boolean isTest) {
        if (!cacheList.isEmpty()) {
            T targetAd = cacheList.peek();
            //限制获取频率，保证短时间内不会连续拉取到同一个广告
            if (targetAd.getLastPickedTIme() + 100L < SystemClock.elapsedRealtime()) {
                if (!isTest) {
                    cacheList.removeFirst();
                    cacheList.add(targetAd);
                    targetAd.setLastPickedTime(SystemClock.elapsedRealtime());
                }
                return targetAd;
            }
        }
        return null;
    }

    /**
     * Drops every ad with the given local ad source. Iterator.remove keeps the traversal valid
     * while deleting.
     */
    public void clearAd(int localAdSource) {
        Iterator<T> it = cacheList.iterator();
        while (it.hasNext()) {
            T ad = it.next();
            if (localAdSource == ad.getLocalAdSource()) {
                it.remove();
                CashLogUtil.log(position, "移出缓存，out=" + ad.getTopic() + ",当前缓存:" + cacheList.size());
            }
        }
    }


}
