/*
 * Keeps a bounded list of loaded reward-video ads for one position and hands them out one at a
 * time. add caps the list at cacheSize by dropping its head before inserting. getCacheInfo walks
 * from the head, removing each entry it visits, until one passes the check for its ad type.
 */
package android.support.shadow.rewardvideo.bean;

import android.support.shadow.rewardvideo.helper.DspRewardvideoAd;
import android.support.shadow.utils.CashLogUtil;

import com.android.ots.flavor.gdt.GdtAdHelper;

import java.util.Iterator;
import java.util.LinkedList;

public class RewardAdCache {

    /**
     * jinrisdk 广告的缓存有效时间
     */
    public static long JINRI_CACHE_TIME = 1000 * 60 * 30;
    private LinkedList<RewardVideoCacheInfo> cacheList = new LinkedList<>();

    private int cacheSize;

    private String position;

    public RewardAdCache(int cacheSize, String position) {
        this.cacheSize = cacheSize;
        this.position = position;
    }

    /**
     * When the list is full, the head is dropped first, which keeps the size at cacheSize. With
     * isOneByone the new entry is appended at the tail; otherwise it becomes the new head.
     */
    public void add(RewardVideoCacheInfo info, boolean isOneByone) {
        if (info == null) {
            return;
        }
        RewardVideoCacheInfo removeInfo = null;
        if (cacheList.size() >= cacheSize) {
            Iterator<RewardVideoCacheInfo> iterator = cacheList.iterator();
            while (iterator.hasNext()) {
                removeInfo = iterator.next();
            }
            if (removeInfo != null) {
                removeInfo = cacheList.removeFirst();
                CashLogUtil.log(position, "移入缓存，in=" + info.adType + ",out=" + removeInfo.adType + ",当前缓存:" + cacheSize + "  移除广告没有被展现过，浪费了");
            }
        } else {
            CashLogUtil.log(position, "移入缓存，in=" + info.adType + ",无需移除，当前缓存：" + (cacheList.size() + 1));
        }

        if (isOneByone) {
            cacheList.add(info);
        } else {
            cacheList.addFirst(info);
        }

    }


    /**
     * Visited entries are removed whether they are returned or not, so stale ones are discarded
     * and entries after the returned one stay. Example: for [jinrisdk cached 40 min ago, dsp], the
     * first is dropped because 2,400,000 ms is not under 1,800,000, and the dsp entry is returned
     * if its DspRewardvideoAd accepts the cache time. Unknown types are dropped, and null is
     * returned if nothing qualifies.
     */
    public RewardVideoCacheInfo getCacheInfo() {
        RewardVideoCacheInfo info = null;
        if (cacheList.size() > 0) {
            Iterator<RewardVideoCacheInfo> iterator = cacheList.iterator();
            while (iterator.hasNext()) {
                RewardVideoCacheInfo tag = iterator.next();
                iterator.remove();
                if ("jinrisdk".equals(tag.adType)) {
                    long now = System.currentTimeMillis();
                    if (now - tag.cacheTime < JINRI_CACHE_TIME) {
                        info = tag;
                        break;
                    }
                } else if ("dsp".equals(tag.adType)) {
                    Object obj = tag.info;
                    if (obj != null && obj instanceof DspRewardvideoAd) {
                        DspRewardvideoAd ad = (DspRewardvideoAd) obj;
                        if (ad.isValid(tag.cacheTime)) {
                            info = tag;
                            break;
                        }
                    }
                } else if ("gdtsdk".equals(tag.adType)) {
                    // A gdtsdk entry ends the walk at once, returning whatever
                    // GdtAdHelper.validate gives back for it.
                    return GdtAdHelper.validate(tag);
                }
            }
        }

        return info;
    }
}
