/*
 * Read-only holder for today's step record. feet and pedometer are ints and time is a long. imei
 * and dev are strings holding the same ids as the interceptor's request headers.
 */
package com.cyralin.tujivideo.bean;

/**
 * 服务器记录的今日步数：步数、上传时的计步器读数、日期、上传时间和上传设备（imei / android id）
 */
public class TodayFeetBean {
    private int feet;
    private int pedometer;
    private String date;
    private long time;
    private String imei;
    private String dev;

    public int getFeet() {
        return feet;
    }

    public int getPedometer() {
        return pedometer;
    }

    public String getDate() {
        return date;
    }

    public long getTime() {
        return time;
    }

    public String getImei() {
        return imei;
    }

    public String getDev() {
        return dev;
    }
}
