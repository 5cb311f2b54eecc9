/*
 * Marker event with no fields; subscribers act on its type alone.
 */
package com.cyralin.tujivideo.event;

/**
 * 再次点击视频tab时刷新当前新闻页的事件
 */
public class VideoEvent {
    public VideoEvent() {
    }
}
