package com.pelraria.business.http;

import com.pelraria.business.app.info.UserAgent;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Interceptor of the signed client (raw-body uploads): sends the app's User-Agent and declares the
 * gzip-compressed body that HttpRequester.postBody writes.
 */
public class RequestInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        Request.Builder builder = original.newBuilder()
                .header("User-Agent", UserAgent.getUserAgent());
        if (original.body() != null) {
            builder.header("Content-Encoding", "gzip");
        }
        return chain.proceed(builder.build());
    }
}
