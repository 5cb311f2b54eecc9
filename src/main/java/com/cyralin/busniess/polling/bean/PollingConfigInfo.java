/*
 * Serializable holder for one integer polling interval, read and written through a plain getter
 * and setter.
 */
package com.cyralin.busniess.polling.bean;

import java.io.Serializable;

/**
 * 轮询配置信息
 */
public class PollingConfigInfo implements Serializable {

    private int polling_interval;

    public int getPolling_interval() {
        return polling_interval;
    }

    public void setPolling_interval(int polling_interval) {
        this.polling_interval = polling_interval;
    }
}
