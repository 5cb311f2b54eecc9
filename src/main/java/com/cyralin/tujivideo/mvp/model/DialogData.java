/*
 * Read-only holder with no setters or constructor; all six fields, counts and flags included, are
 * kept as strings.
 */
package com.cyralin.tujivideo.mvp.model;

/**
 * H5 请求弹出的领金币弹框数据
 */
public class DialogData {
    private String popupType;
    private String coinNum;
    private String isDouble;
    private String task_name;
    private String taskId;
    private String continueDays;

    public String getPopupType() {
        return popupType;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public String getIsDouble() {
        return isDouble;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getContinueDays() {
        return continueDays;
    }
}
