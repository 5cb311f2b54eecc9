/*
 * Marker event with no fields; posting it is the whole signal.
 */
package com.cyralin.tujivideo.event;

/**
 * 新闻列表整体刷新事件
 */
public class FullRefreshEvent {
    public FullRefreshEvent() {
    }
}
