/*
 * Supplies the base address that the client's request URLs are built on.
 */
package com.tordavex.sdk.server;

/**
 * 补丁服务的地址
 */
public interface a_2 {
    String getHost();
}
