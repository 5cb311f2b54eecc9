/*
 * Event type with no fields, so only its class carries any meaning.
 */
package com.cyralin.tujivideo.event;

/**
 * 用户中心刷新事件
 */
public class RefreshUData {

    public RefreshUData() {
    }
}
