/*
 * Returns a fixed base address, passed through ServerUrl.url, as the host.
 */
package com.tordavex.sdk.server.b;

import com.tordavex.sdk.server.a_2;
import com.pelraria.business.http.ServerUrl;

/**
 * 默认的补丁服务地址
 */
public class c implements a_2 {
    @Override
    public String getHost() {
        return ServerUrl.url("https://patch.example/");
    }
}
