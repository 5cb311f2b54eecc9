package com.cyralin.tujivideo.rest;

import com.cyralin.tujivideo.bean.NewsRes;

import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;

/**
 * 新闻列表接口
 */
public interface NewsApi {
    //key, code, os, appver, direction, type, qid, ime, newsnum, passback
    @GET("news/list")
    Observable<NewsRes> getNews(@QueryMap Map<String, String> params);
}
