package com.cyralin.tujivideo.ad.rest;

import com.pelraria.lib.retrofit2.b.f;
import com.pelraria.lib.retrofit2.b.u;
import com.cyralin.tujivideo.ad.model.ADControlResult;

import io.reactivex.w;

import java.util.Map;

/**
 * Fetches the ad control table; map entries become the request parameters.
 */
public interface ADControlRestClient {
    //获取广告控制表数据
    @f(a = "cloudcontrol/advpolling.config")
    w<ADControlResult> getADControl(@u Map<String, String> map);
}
