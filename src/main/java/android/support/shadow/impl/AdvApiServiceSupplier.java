/*
 * Builds, on first use, one shared Retrofit client for the ad API with 15-second connect and read
 * timeouts, Gson conversion and RxJava2 call adapters, and hands out AdvApiService instances
 * created from it.
 */
package android.support.shadow.impl;

import android.support.shadow.interfaces.AdvApiService;
import android.support.shadow.interfaces.IAdvApiServiceSupplier;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import com.pelraria.business.http.ServerUrl;

public class AdvApiServiceSupplier implements IAdvApiServiceSupplier {

    /**
     * Milliseconds: 15 * 1000 is 15 seconds, used for both connect and read timeouts.
     */
    private static final long DEFAULT_TIME_OUT = 15 * 1000;

    private static Retrofit sRetrofit;

    @Override
    public AdvApiService get() {
        ensureAdvRetrofit();
        // Each call creates a new service proxy, but all proxies share the one Retrofit and OkHttp
        // client.
        return sRetrofit.create(AdvApiService.class);
    }

    private static void ensureAdvRetrofit() {
        if (sRetrofit == null) {
            // Checked again under the class lock so that threads racing past the first check build
            // only one Retrofit.
            synchronized (AdvApiServiceSupplier.class) {
                if (sRetrofit == null) {
                    String baseUrl = ServerUrl.url("http://adv.example/");
                    OkHttpClient httpClient = new OkHttpClient.Builder()
                            .connectTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                            .readTimeout(DEFAULT_TIME_OUT, TimeUnit.MILLISECONDS)
                            .build();
                    sRetrofit = new Retrofit.Builder()
                            .baseUrl(baseUrl)
                            .client(httpClient)
                            .addConverterFactory(GsonConverterFactory.create())
                            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                            .build();
                }
            }
        }
    }

}
