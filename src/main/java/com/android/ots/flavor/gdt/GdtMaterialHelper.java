package com.android.ots.flavor.gdt;

import android.support.shadow.bean.MaterialBean;

import com.android.ots.flavor.gdt.mapper.NativeMaterialMapper;
import com.android.ots.flavor.gdt.mapper.RewardVideoMaterialMapper;
import com.android.ots.flavor.gdt.mapper.SplashMaterialMapper;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.splash.SplashAD;

/**
 * Tells GDT ad objects apart from other sources and reads their material through the mapper that
 * fits the ad's kind.
 */
public class GdtMaterialHelper {

    public static boolean isGdtAd(Object ad) {
        return ad instanceof RewardVideoAD || ad instanceof NativeUnifiedADData || ad instanceof SplashAD;
    }

    /**
     * Returns null for anything that is not a GDT ad.
     */
    public static MaterialBean extractMaterial(Object ad) {
        if (ad instanceof RewardVideoAD) {
            return RewardVideoMaterialMapper.toMaterialBean((RewardVideoAD) ad);
        } else if (ad instanceof NativeUnifiedADData) {
            return NativeMaterialMapper.toMaterialBean((NativeUnifiedADData) ad);
        } else if (ad instanceof SplashAD) {
            return SplashMaterialMapper.toMaterialBean((SplashAD) ad);
        }
        return null;
    }
}
