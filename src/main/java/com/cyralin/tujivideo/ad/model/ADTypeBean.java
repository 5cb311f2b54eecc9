/*
 * Bundles an advid and an int type with slots for a TTNativeAd, a NativeUnifiedADData and an
 * ADDSPCacheResult.Data, plus a long utilLive. Nothing here ties type to which slot is filled.
 */
package com.cyralin.tujivideo.ad.model;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.qq.e.ads.nativ.NativeUnifiedADData;

public class ADTypeBean {
    private String advid;
    private int type;
    /**
     * These three object fields are independent and null by default. More than one can be set at
     * once, so readers must choose among them by type or by null checks.
     */
    private TTNativeAd nativeAd;
    private NativeUnifiedADData nativeADData;
    private long utilLive;
    private ADDSPCacheResult.Data dspData;

    public String getAdvid() {
        return advid;
    }

    public void setAdvid(String advid) {
        this.advid = advid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public TTNativeAd getNativeAd() {
        return nativeAd;
    }

    public void setNativeAd(TTNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeUnifiedADData getNativeADData() {
        return nativeADData;
    }

    public void setNativeADData(NativeUnifiedADData nativeADData) {
        this.nativeADData = nativeADData;
    }

    public long getUtilLive() {
        return utilLive;
    }

    public void setUtilLive(long utilLive) {
        this.utilLive = utilLive;
    }

    public ADDSPCacheResult.Data getDspData() {
        return dspData;
    }

    public void setDspData(ADDSPCacheResult.Data dspData) {
        this.dspData = dspData;
    }
}
