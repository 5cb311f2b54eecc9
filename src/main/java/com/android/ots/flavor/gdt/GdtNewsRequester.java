/*
 * Requests native ads from the ad SDK and converts each loaded NativeUnifiedADData into a
 * NewsEntity for the caller. doRequest creates a NativeUnifiedAD for the request's app and
 * position ids, and loadData asks for requestInfo.count ads. The results arrive asynchronously
 * through the listener, which reports success or failure to the base class and then to the
 * callback. The inherited natives2Wrappers receives the loaded list. native2Wrapper casts a single
 * item and delegates to toNews, which builds the entity together with its extracted material.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.CashLogicBridge;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.requester.AbstractAdRequester;
import android.support.shadow.requester.RequestCallback;

import com.android.ots.flavor.gdt.mapper.NativeMaterialMapper;
import com.qq.e.ads.cfg.BrowserType;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtNewsRequester extends AbstractAdRequester {


    @Override
    public Object native2Wrapper(Object wrapper, RequestInfo requestInfo) {
        return toNews((NativeUnifiedADData) wrapper, requestInfo);
    }

    @Override
    public void doRequest(final RequestInfo requestInfo, final RequestCallback callback) {
        // Runs the inherited request handling before the SDK object is created.
        super.doRequest(requestInfo, callback);

        NativeUnifiedAD nativeUnifiedAD = new NativeUnifiedAD(CashLogicBridge.getContext(),
                requestInfo.appid, requestInfo.posid, new NativeADUnifiedListener() {
            @Override
            public void onNoAD(AdError adError) {
                // The base class receives the SDK's error code and message. The callback is then
                // notified with no details.
                onFailed(requestInfo, adError.getErrorCode(), adError.getErrorMsg());
                callback.onFail();
            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {

                // A null list counts as zero ads. The converted list still goes to
                // callback.onSuccess even when it is null or empty.
                onSuccess(requestInfo, list == null ? 0 : list.size());
                List<NewsEntity> newsBeanList = natives2Wrappers(list, requestInfo);
                if (newsBeanList != null && !newsBeanList.isEmpty()) {
                    for (NewsEntity newsEntity : newsBeanList) {
                        // Each entity is tagged with the position id it was requested for.
                        newsEntity.setSlotidval(requestInfo.posid);
                    }
                }
                callback.onSuccess(newsBeanList);
            }
        });
        nativeUnifiedAD.setBrowserType(BrowserType.Inner);
        nativeUnifiedAD.loadData(requestInfo.count);
    }

    /**
     * Returns null for null input. Otherwise it wraps the ad in a GdtUnifiedAdNews, together with
     * the material fields that NativeMaterialMapper extracts and the request that produced it.
     */
    public NewsEntity toNews(NativeUnifiedADData nativeUnifiedADData, RequestInfo requestInfo) {
        if (nativeUnifiedADData == null)
            return null;

        GdtUnifiedAdNews gdtUnifiedAdNews = new GdtUnifiedAdNews(nativeUnifiedADData);
        gdtUnifiedAdNews.materialBean = NativeMaterialMapper.toMaterialBean(nativeUnifiedADData);
        gdtUnifiedAdNews.requestInfo = requestInfo;
        return gdtUnifiedAdNews;
    }
}
