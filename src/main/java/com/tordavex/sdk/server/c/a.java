/*
 * Callback that receives the configuration as a string map, or the exception that stopped it.
 */
package com.tordavex.sdk.server.c;

import java.util.HashMap;

/**
 * 动态配置的回调
 */
public interface a {
    void a(HashMap<String, String> config);

    void a(Exception e);
}
