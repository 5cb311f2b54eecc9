package com.cyralin.tujivideo.ad.rest;

import com.pelraria.lib.retrofit2.b.f;
import com.pelraria.lib.retrofit2.b.t;
import com.pelraria.lib.retrofit2.b.u;
import com.pelraria.lib.retrofit2.b.x;
import com.cyralin.tujivideo.ad.model.ADDSPCacheResult;
import com.cyralin.tujivideo.ad.model.ADReportResult;
import com.cyralin.tujivideo.ad.model.ADUnionResult;
import com.cyralin.tujivideo.ad.model.UnionRealDownloadUrl;

import io.reactivex.w;

import java.util.Map;

/**
 * getDSPAD and getDSPCacheAD both return ADDSPCacheResult, so callers can parse both responses the
 * same way.
 */
public interface ADDSPRestClient {
    //获取DSP广告信息
    @f(a = "admethod/appad")
    w<ADDSPCacheResult> getDSPAD(@u Map<String, String> map);

    //根据slotId获取对应的DSP广告
    @f(a = "admethod/appadcache")
    w<ADDSPCacheResult> getDSPCacheAD(@u Map<String, String> map);

    //上报DSP广告状态
    @f
    w<ADReportResult> reportDSP(@x String url, @u Map<String, String> ret);

    //获取联盟广告数据
    @f
    w<ADUnionResult> getUnionAD(@x String url, @t(a = "paramjson") String paramjson);

    //将联盟广告点击url转换为真实url数据
    w<UnionRealDownloadUrl> getUnionRealDownloadUrl(@x String realurl);

    //上报接入第三方SDK服务器
    w<Object> reportThirdADServer(@x String url);
}
