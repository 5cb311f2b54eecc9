/*
 * Turns one JSON request from a web page into an OkHttp call and hands the answer back as a script
 * string. Parsing and building run on the caller's thread, and any problem there ends the request
 * silently. The call runs asynchronously, so respond builds the script on OkHttp's callback
 * thread, and the NativeResponseCallback receives it there rather than on the main thread.
 */
package com.cyralin.tujivideo.jsbridge.request;

import com.cyralin.tujivideo.manager.UserManager;
import com.pelraria.business.http.ServerUrl;

import org.json.JSONObject;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * H5 通过原生发起的网络请求。
 * 请求 json：{"url":..., "method":"GET"|"POST", "params":{...}, "callback":"js 函数名"}；
 * 原生带上登录 token 发出请求，结果以 javascript:callback(结果json) 回给页面，
 * 结果 json 为 {"code":HTTP 状态码或 -1, "data":响应正文}。
 */
public class NativeRequestHandler {
    /**
     * One client shared by every request, so connections and threads are reused.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static void request(String json, final NativeResponseCallback callback) {
        final String jsCallback;
        Request request;
        try {
            JSONObject object = new JSONObject(json);
            // optString gives an empty string when "callback" is absent, and respond then sends
            // nothing back.
            jsCallback = object.optString("callback");
            // the page's server, through the duoduo.server setting as every server URL
            String url = ServerUrl.url(object.getString("url"));
            // Any method other than POST, compared without case, is sent as GET.
            String method = object.optString("method", "GET");
            JSONObject params = object.optJSONObject("params");

            Request.Builder builder = new Request.Builder();
            // The token header is added only for a logged-in user; otherwise the request goes out
            // without it.
            if (UserManager.isLogin()) {
                builder.header("token", UserManager.getToken());
            }
            if ("POST".equalsIgnoreCase(method)) {
                FormBody.Builder form = new FormBody.Builder();
                if (params != null) {
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // optString turns every value into text, so numbers and nested objects are
                        // sent as their string forms.
                        form.add(key, params.optString(key));
                    }
                }
                request = builder.url(url).post(form.build()).build();
            } else {
                // HttpUrl.get throws on a malformed URL, which also ends in the silent return.
                HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
                if (params != null) {
                    Iterator<String> keys = params.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        urlBuilder.addQueryParameter(key, params.optString(key));
                    }
                }
                request = builder.url(urlBuilder.build()).get().build();
            }
        } catch (Exception e) {
            // 请求格式不对，无处回调
            return;
        }

        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // String.valueOf guards a null message, so the page then receives the text "null"
                // with code -1.
                respond(callback, jsCallback, -1, String.valueOf(e.getMessage()));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The body is read fully as text; a missing body is sent as an empty string.
                String body = response.body() == null ? "" : response.body().string();
                respond(callback, jsCallback, response.code(), body);
            }
        });
    }

    private static void respond(NativeResponseCallback callback, String jsCallback, int code, String data) {
        // Without a callback object or a function name there is nowhere to deliver the result.
        if (callback == null || jsCallback == null || jsCallback.isEmpty()) return;
        try {
            JSONObject result = new JSONObject();
            result.put("code", code);
            result.put("data", data);
            // Example: callback "onData", status 200 and body "ok" give
            // javascript:onData({"code":200,"data":"ok"}).
            callback.response("javascript:" + jsCallback + "(" + result.toString() + ")");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
