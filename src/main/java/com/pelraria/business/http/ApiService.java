/*
 * Declares the Retrofit endpoints the HTTP layer calls. Every method takes a full @Url, which
 * overrides the builder's base URL for that call. HttpRequester obtains this interface through
 * createEncryptedApi and createSignedApi, whose scalars converter returns the body text as a
 * String. Form methods send URL-encoded fields, postBody sends a prebuilt body unchanged, and
 * getRaw returns the body without conversion.
 */
package com.pelraria.business.http;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import java.util.Map;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface ApiService {

    /**
     * 上报设备信息
     */
    @POST
    @FormUrlEncoded
    Call<String> postDeviceInfo(@Url String url,
                                   @Field("os") String os,
                                   @Field("apptypeid") String app_channel,
                                   @Field("appqid") String app_qid,
                                   @Field("version") String app_version_name,
                                   @Field("position") String position,
                                   @Field("imei") String imei,
                                   @Field("province") String province,
                                   @Field("isflagship") String manufacturer,
                                   @Field("basestation") String network,
                                   @Field("lat") String lat,
                                   @Field("lng") String lon,
                                   @Field("appvers") String app_version,
                                   @Field("appversint") String app_version_code,
                                   @Field("aaid") String aaid,
                                   @Field("oaid") String oaid);

    /**
     * 通用 POST 表单请求
     */
    @POST
    @FormUrlEncoded
    Call<String> postEncrypted(@Url String url, @FieldMap Map<String, String> params);

    /**
     * 通用 GET 请求
     */
    @GET
    Call<String> getWithParams(@Url String url, @QueryMap Map<String, String> params);


    /**
     * The body's own content type and bytes are sent as given; HttpRequester.postBody passes a
     * gzip-compressed body here.
     */
    @POST
    Call<String> postBody(@Url String url, @Body RequestBody body);

    /**
     * 获取返回值为response的请求
     */
    @GET
    Call<ResponseBody> getRaw(@Url String url);
}
