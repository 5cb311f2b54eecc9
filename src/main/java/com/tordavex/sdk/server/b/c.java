package com.tordavex.sdk.server.b;

import com.tordavex.sdk.server.a_2;

/**
 * 默认的补丁服务地址
 */
public class c implements a_2 {
    @Override
    public String getHost() {
        return "https://patch.example/";
    }
}
