package com.cyralin.tujivideo.jsbridge.request;

/**
 * 原生请求完成后回给 H5 的脚本
 */
public interface NativeResponseCallback {
    void response(String responseString);
}
