package com.cyralin.tujivideo.bean;

import java.io.Serializable;

/**
 * 上报数据的基类（日志事件、广告打点）
 */
public class BaseReportBean implements Serializable {
}
