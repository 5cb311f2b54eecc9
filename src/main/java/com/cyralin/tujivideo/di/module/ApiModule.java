/*
 * Dagger module that builds one shared OkHttpClient and, from it, four Singleton Retrofit service
 * interfaces. All four share the same timeouts, login-header interceptor, Gson setup and RxJava2
 * call adapter. Only the base URL differs, and each base URL passes through ServerUrl.url before
 * use. The interceptor reads UserManager on each request, so headers follow the current login
 * state without rebuilding the client.
 */
package com.cyralin.tujivideo.di.module;

import android.content.Context;
import android.text.TextUtils;

import com.cyralin.tujivideo.ad.rest.ADControlRestClient;
import com.cyralin.tujivideo.ad.rest.ADDSPRestClient;
import com.cyralin.tujivideo.ad.utils.ADConstant;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.bean.EntranceBean;
import com.cyralin.tujivideo.bean.IBanner;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.rest.ApiService;
import com.cyralin.tujivideo.rest.NewsApi;
import com.cyralin.tujivideo.utils.AppUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializer;

import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import com.pelraria.business.http.ServerUrl;

/**
 * 网络接口：应用自己的服务端、新闻接口、广告服务端
 */
@Module
public abstract class ApiModule {
    /**
     * 应用自己的服务端（登录、用户、步数、金币、任务、日志）
     */
    public static final String BASE_URL = "https://app.example/";
    /**
     * 新闻列表接口
     */
    public static final String NEWS_URL = "https://app.example/";

    @Provides
    @Singleton
    static OkHttpClient okHttpClient() {
        // Connect and read timeouts are both 15 s. No write timeout is set, so OkHttp's default
        // applies.
        return new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                // 登录后每个请求带上用户凭证和设备标识（与游客登录的 imei、dev 相同，服务器据此记下今日步数来自哪台设备）
                .addInterceptor(chain -> {
                    // Requests made while logged out go through unchanged.
                    Request request = chain.request();
                    if (UserManager.isLogin()) {
                        Context context = ApplicationDelegate.getContext();
                        // header() replaces any value a service method already set for these names
                        // instead of adding a second one.
                        Request.Builder builder = request.newBuilder()
                                .header("token", UserManager.getToken())
                                .header("imei", AppUtils.getIMEI(context))
                                .header("dev", AppUtils.getAndroidId(context));
                        // sid is optional; a null or empty sid sends no header.
                        if (!TextUtils.isEmpty(UserManager.getSid())) {
                            builder.header("sid", UserManager.getSid());
                        }
                        request = builder.build();
                    }
                    return chain.proceed(request);
                })
                .build();
    }

    /**
     * Each call builds a new Retrofit and Gson. The providers are Singleton, so this runs once per
     * service.
     */
    private static Retrofit retrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(ServerUrl.url(baseUrl))
                .client(client)
                // 入口配置（IBanner）按 EntranceBean 解析
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        .registerTypeAdapter(IBanner.class, (JsonDeserializer<IBanner>) (json, type, context) ->
                                context.deserialize(json, EntranceBean.class))
                        .create()))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    @Provides
    @Singleton
    static ApiService apiService(OkHttpClient client) {
        return retrofit(client, BASE_URL).create(ApiService.class);
    }

    @Provides
    @Singleton
    static NewsApi newsApi(OkHttpClient client) {
        return retrofit(client, NEWS_URL).create(NewsApi.class);
    }

    @Provides
    @Singleton
    static ADDSPRestClient adDspRestClient(OkHttpClient client) {
        // Both ad clients go through the same interceptor, so they also carry the login headers.
        return retrofit(client, ADConstant.ADUrl.AD_URL).create(ADDSPRestClient.class);
    }

    @Provides
    @Singleton
    static ADControlRestClient adControlRestClient(OkHttpClient client) {
        return retrofit(client, ADConstant.ADUrl.AD_CONTROL_URL).create(ADControlRestClient.class);
    }
}
