/*
 * Sends GET and form POST requests through ApiService and hands the body text to a
 * ResponseCallback. The core request method merges common device parameters into the map and
 * applies the chosen encryption: either one shielded "params" field or signing through
 * RequestSigner. It then enqueues the call and retries failures by cloning it. postBody instead
 * gzip-compresses a raw string and posts it through the signed client. A null callback silently
 * drops the result.
 */
package com.pelraria.business.http;

import android.text.TextUtils;

import com.pelraria.business.app.info.ExtendedDeviceInfo;
import com.pelraria.business.encrypt.ParamCodec;
import com.pelraria.business.encrypt.RequestSigner;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;

/**
 * HTTP 请求调度器
 *
 * 封装 Retrofit 客户端,提供统一的 GET/POST 请求入口。
 * 支持透明的请求加密与重试机制。
 */
public class HttpRequester {

    /**
     * 发起 POST 请求
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 回调
     */
    public static void post(String url, Map<String, String> params, ResponseCallback callback) {
        request("POST", url, params, callback);
    }

    /**
     * 不带业务参数的 POST 请求
     *
     * @param url      请求地址
     * @param callback 回调
     */
    public static void post(String url, ResponseCallback callback) {
        // A fresh HashMap is needed because request writes the common parameters into whatever map
        // it receives.
        post(url, new HashMap<>(), callback);
    }

    /**
     * 携带加密参数的 POST 请求
     *
     * @param url      请求地址
     * @param params   原始参数
     * @param callback 回调
     */
    public static void postEncrypted(String url, Map<String, String> params, ResponseCallback callback) {
        // No retries: this path ends in the six-argument overload with maxRetry 0.
        request("POST", url, params, "encrypt_type_php", callback);
    }

    /**
     * 通用请求分发
     *
     * @param method   请求方法 (GET/POST)
     * @param url      请求地址
     * @param params   请求参数
     * @param callback 回调
     */
    public static void request(String method, String url, Map<String, String> params, ResponseCallback callback) {
        // An empty encryptType means the merged parameters are sent as plain form or query fields.
        request(method, url, params, "", 0, callback);
    }

    /**
     * 通用请求分发 (带加密类型)
     */
    public static void request(String method, String url, Map<String, String> params,
            String encryptType, ResponseCallback callback) {
        request(method, url, params, encryptType, 0, callback);
    }

    /**
     * 核心请求实现 (含重试机制)
     *
     * @param method   请求方法
     * @param url      请求地址
     * @param params   请求参数
     * @param encryptType 加密类型: encrypt_type_java / encrypt_type_php / 空
     * @param maxRetry 最大重试次数
     * @param callback 回调
     */
    public static void request(String method, String url, Map<String, String> params,
            String encryptType, int maxRetry, ResponseCallback callback) {
        // Held in an array so the anonymous callback can increment it; the same callback object is
        // reused for every retry, so the count covers all attempts.
        final int[] retryCount = {0};

        Map<String, String> requestParams = params;
        if (requestParams == null) {
            requestParams = new HashMap<>();
        }
        // This mutates the caller's map, and common parameters overwrite any same-named keys the
        // caller set.
        requestParams.putAll(ExtendedDeviceInfo.getCommonParams());

        if ("encrypt_type_php".equals(encryptType)) {
            String encrypted = ParamCodec.toShieldedParams(requestParams);
            // After this the map holds only the "params" entry with the encrypted JSON; it is
            // still the caller's map.
            requestParams.clear();
            requestParams.put("params", encrypted);
        } else if ("encrypt_type_java".equals(encryptType)) {
            // Returns either a new map with only bp and sign, or the same enriched map when
            // signing produced no '#'.
            requestParams = RequestSigner.signParams(requestParams);
        }

        ApiService service = RetrofitFactory.createEncryptedApi(ApiService.class);
        Call<String> call;

        // Only the exact string "GET" selects a query request; any other value, including "get",
        // is posted as a form.
        if ("GET".equals(method)) {
            call = service.getWithParams(url, requestParams);
        } else {
            call = service.postEncrypted(url, requestParams);
        }

        call.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback == null) {
                    return;
                }
                // Retrofit leaves body() null for non-2xx responses, so HTTP errors reach
                // onFailure with an empty message instead of a throwable's text.
                if (response == null || response.body() == null) {
                    callback.onFailure("");
                    return;
                }
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                if (maxRetry > 0) {
                    retryCount[0]++;
                    if (retryCount[0] <= maxRetry) {
                        // A Call can run only once, so a clone is enqueued. With maxRetry 2, the
                        // first two failures retry and the third (count 3) reports onFailure, for
                        // at most three attempts.
                        call.clone().enqueue(this);
                    } else if (callback != null) {
                        callback.onFailure(throwable.getMessage());
                    }
                } else if (callback != null) {
                    callback.onFailure(throwable.getMessage());
                }
            }
        });
    }

    /**
     * 发送原始 body 请求 (不重试)
     *
     * @param url      请求地址
     * @param body     请求体内容
     * @param callback 回调
     */
    public static void postBody(String url, String body, ResponseCallback callback) {
        postBody(url, body, 0, callback);
    }

    /**
     * 发送原始 body 请求 (带重试)
     *
     * @param url      请求地址
     * @param body     请求体内容
     * @param maxRetry 最大重试次数
     * @param callback 回调
     */
    public static void postBody(String url, String body, int maxRetry, ResponseCallback callback) {
        // A null or empty body fails at once with "" and sends nothing.
        if (TextUtils.isEmpty(body)) {
            if (callback != null) {
                callback.onFailure("");
            }
            return;
        }

        final int[] retryCount = {0};

        // writeTo rebuilds the gzip stream from the string each time, so a cloned retry can write
        // the body again.
        RequestBody requestBody = new RequestBody() {
            @Override
            public MediaType contentType() {
                // Declared as a form body, although the bytes written are gzip-compressed.
                return MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8");
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                DataOutputStream dos = new DataOutputStream(bufferedSink.outputStream());
                GZIPOutputStream gzipOutputStream = new GZIPOutputStream(dos);
                // getBytes uses the platform default charset.
                gzipOutputStream.write(body.getBytes());
                gzipOutputStream.flush();
                gzipOutputStream.close();
                dos.flush();
                dos.close();
            }
        };

        // The signed client runs RequestInterceptor on this request; the form and query requests
        // in request use the plain client.
        ApiService service = RetrofitFactory.createSignedApi(ApiService.class);
        service.postBody(url, requestBody).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                if (callback == null) {
                    return;
                }
                if (response == null || response.body() == null) {
                    callback.onFailure("");
                    return;
                }
                callback.onSuccess(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable throwable) {
                // Same counting as in request: up to maxRetry retries after the first failure,
                // then one onFailure with the throwable's message.
                if (maxRetry > 0) {
                    retryCount[0]++;
                    if (retryCount[0] <= maxRetry) {
                        call.clone().enqueue(this);
                    } else if (callback != null) {
                        callback.onFailure(throwable.getMessage());
                    }
                } else if (callback != null) {
                    callback.onFailure(throwable.getMessage());
                }
            }
        });
    }
}
