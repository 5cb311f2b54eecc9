/*
 * Marker event with no fields; subscribers react to its type only.
 */
package com.cyralin.tujivideo.event;

/**
 * 需要重新拉取多数据配置（udata）的事件
 */
public class NeedCallUdata {
    public NeedCallUdata() {
    }
}
