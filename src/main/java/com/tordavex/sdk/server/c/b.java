/*
 * Long-valued key store; getLong returns the given default for a missing key.
 */
package com.tordavex.sdk.server.c;

/**
 * 补丁服务客户端的本地存储（上次拉取的时间等）
 */
public interface b {
    long getLong(String key, long defaultValue);

    void putLong(String key, long value);
}
