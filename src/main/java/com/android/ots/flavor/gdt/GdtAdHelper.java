/*
 * Static helpers for ad objects from the com.qq.e SDK. They report native feed impressions and
 * clicks through GdtAdReporter, check whether a cached reward video can still be used, and show
 * it. Each method returns false or null when the object is not the expected SDK type, so callers
 * can tell whether this channel handled the ad.
 */
package com.android.ots.flavor.gdt;

import android.os.SystemClock;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;
import android.support.shadow.utils.CashLogUtil;
import android.view.View;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;

public class GdtAdHelper {

    public static boolean isAvailable() {
        return true;
    }

    /**
     * Only NativeUnifiedADData is handled. The 2 passed on is GdtAdReporter's exposure type, which
     * is recorded at most once per entity.
     */
    public static boolean reportShow(Object ad, View view, NewsEntity newsEntity) {
        if (ad instanceof NativeUnifiedADData) { // 信息流
            GdtAdReporter.report(2, view, newsEntity);
            return true;
        } else {
            return false;
        }
    }

    public static boolean reportClick(Object ad, View view, NewsEntity newsEntity) {
        if (ad instanceof NativeUnifiedADData) { // 信息流
            GdtAdReporter.report(1, view, newsEntity);
            return true;
        } else {
            return false;
        }
    }

    /**
     * cacheInfo itself must be non-null, because its info field is read straight away. A usable ad
     * returns the same object, and any other case returns null.
     */
    public static RewardVideoCacheInfo validate(RewardVideoCacheInfo cacheInfo) {
        Object info = cacheInfo.info;
        if (info != null && info instanceof RewardVideoAD) {
            boolean hasShown = ((RewardVideoAD) info).hasShown(); //激励视频广告是否已经展示
            long deltaTime = 1000; //给广告过期时间加1000ms的buffer
            // The expiry is compared against SystemClock.elapsedRealtime with a 1000 ms margin.
            // For example, if getExpireTimestamp returns 100000, the ad counts as expired from
            // 99000 onward.
            boolean isExpired = SystemClock.elapsedRealtime() >= ((RewardVideoAD) info).getExpireTimestamp() - deltaTime; //激励视频广告是否已经过期
            if (hasShown || isExpired) {
                //缓存失效
                return null;
            } else {
                return cacheInfo;
            }
        } else {
            return null;
        }
    }

    /**
     * Unlike validate, this method does not check hasShown or expiry before calling showAD.
     */
    public static boolean showAd(String tag, RewardVideoCacheInfo cacheInfo) {
        if (cacheInfo.info instanceof RewardVideoAD) {
            ((RewardVideoAD) cacheInfo.info).showAD();
            CashLogUtil.log(tag, "显示GDT激励视频");
            return true;
        }
        return false;
    }

}
