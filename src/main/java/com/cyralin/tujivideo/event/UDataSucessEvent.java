/*
 * Marker event with no fields; posted after AppConfig.update has run.
 */
package com.cyralin.tujivideo.event;

/**
 * 多数据配置（udata）拉取成功、AppConfig已更新的事件
 */
public class UDataSucessEvent {
    public UDataSucessEvent() {
    }
}
