/*
 * Retrofit service for DSP and union ads, where each method emits a single result. The two
 * fixed-path GETs under admethod/ resolve against the client's base URL and take all their query
 * parameters from a map. reportDSP and getUnionAD instead receive a complete URL at call time
 * through @Url, and getUnionAD sends its request data as the single paramjson query parameter.
 */
package com.cyralin.tujivideo.ad.rest;

import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;
import com.cyralin.tujivideo.ad.model.ADDSPCacheResult;
import com.cyralin.tujivideo.ad.model.ADReportResult;
import com.cyralin.tujivideo.ad.model.ADUnionResult;
import com.cyralin.tujivideo.ad.model.UnionRealDownloadUrl;

import io.reactivex.Single;

import java.util.Map;

public interface ADDSPRestClient {
    //获取DSP广告信息
    @GET("admethod/appad")
    Single<ADDSPCacheResult> getDSPAD(@QueryMap Map<String, String> map);

    //根据slotId获取对应的DSP广告
    @GET("admethod/appadcache")
    Single<ADDSPCacheResult> getDSPCacheAD(@QueryMap Map<String, String> map);

    //上报DSP广告状态
    @GET
    Single<ADReportResult> reportDSP(@Url String url, @QueryMap Map<String, String> ret);

    //获取联盟广告数据
    @GET
    Single<ADUnionResult> getUnionAD(@Url String url, @Query("paramjson") String paramjson);

    //将联盟广告点击url转换为真实url数据
    Single<UnionRealDownloadUrl> getUnionRealDownloadUrl(@Url String realurl);

    //上报接入第三方SDK服务器
    Single<Object> reportThirdADServer(@Url String url);
}
