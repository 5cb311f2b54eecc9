/*
 * Callback that receives a polling interval read from a response.
 */
package com.cyralin.busniess.polling.listener;

/**
 * 轮询时间监听
 */

public interface PollingIntervalListener {
    void onPollingInterval(long interval);
}
