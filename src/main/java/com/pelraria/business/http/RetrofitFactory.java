/*
 * Builds Retrofit service proxies on two shared OkHttp clients that the static initializer creates
 * once. The plain client has only 15-second connect and read timeouts, and the signed one adds
 * RequestInterceptor. In debug builds both clients also log full bodies and expose traffic to
 * Stetho. The create methods differ only in client and converter, and each call builds a new
 * Retrofit instance.
 */
package com.pelraria.business.http;

import com.facebook.stetho.Stetho;
import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.pelraria.business.AppContext;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public class RetrofitFactory {

    /**
     * Used by createApi and createEncryptedApi.
     */
    private static OkHttpClient plainClient;
    /**
     * Used only by createSignedApi; it is the only client with RequestInterceptor.
     */
    private static OkHttpClient signedClient;
    private static Map<Integer,OkHttpClient> clientCache = new ConcurrentHashMap<>();

    static {
        // Runs once when the class loads, so AppContext must already hold a context when any
        // create method is first called.
        if(AppContext.isDebug()){
            Stetho.initializeWithDefaults(AppContext.getContext());
            // BODY level logs the headers and full bodies of requests and responses.
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            plainClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000L, TimeUnit.MILLISECONDS).build();
            // Interceptors run in the order they are added, so the logger records each request
            // before RequestInterceptor changes it.
            signedClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new RequestInterceptor())
                    .addNetworkInterceptor(new StethoInterceptor())
                    .readTimeout(15000L, TimeUnit.MILLISECONDS).build();
        }else {
            plainClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .readTimeout(15000L, TimeUnit.MILLISECONDS).build();
            // Release builds keep the same timeouts and interceptor but drop logging and Stetho.
            signedClient = new OkHttpClient.Builder()
                    .connectTimeout(15000L, TimeUnit.MILLISECONDS)
                    .addInterceptor(new RequestInterceptor())
                    .readTimeout(15000L, TimeUnit.MILLISECONDS).build();
        }
    }

    /**
     * Each call builds a new Retrofit on the shared plainClient. It differs from
     * createEncryptedApi only in the converter factory (Gson here, Scalars there).
     */
    public static <S> S createApi(Class<S> clz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrl.url("https://app.example/"))
                .client(plainClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clz);
    }

    /**
     * The scalars converter turns the body into a String for Call<String>. HttpRequester.request
     * uses this builder, so its form and query requests skip RequestInterceptor.
     */
    public static <S> S createEncryptedApi(Class<S> clz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrl.url("https://app.example/"))
                .client(plainClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clz);
    }

    /**
     * Uses the same converter factory as createEncryptedApi, but on signedClient, so requests pass
     * through RequestInterceptor.
     */
    public static <S> S createSignedApi(Class<S> clz) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ServerUrl.url("https://app.example/"))
                .client(signedClient)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(clz);
    }
}
