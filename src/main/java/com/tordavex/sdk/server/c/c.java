/*
 * One-method callback with no arguments; d keeps the registered instance in a static field.
 */
package com.tordavex.sdk.server.c;

/**
 * 补丁被服务端撤回（回滚）时的回调
 */
public interface c {
    void a();
}
