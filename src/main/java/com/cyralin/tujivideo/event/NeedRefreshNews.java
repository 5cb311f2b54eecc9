/*
 * Marker event with no fields; subscribers act on its type alone.
 */
package com.cyralin.tujivideo.event;

/**
 * 加密key更新后刷新新闻占位内容的事件
 */
public class NeedRefreshNews {
    public NeedRefreshNews() {
    }
}
