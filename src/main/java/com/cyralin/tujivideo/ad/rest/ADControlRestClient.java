/*
 * Retrofit call that GETs cloudcontrol/advpolling.config, sending each map entry as a query
 * parameter and emitting one ADControlResult.
 */
package com.cyralin.tujivideo.ad.rest;

import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import com.cyralin.tujivideo.ad.model.ADControlResult;

import io.reactivex.Single;

import java.util.Map;

public interface ADControlRestClient {
    //获取广告控制表数据
    @GET("cloudcontrol/advpolling.config")
    Single<ADControlResult> getADControl(@QueryMap Map<String, String> map);
}
