/*
 * Read-only holder for the target view, task name, type and id the page sends.
 */
package com.cyralin.tujivideo.mvp.model;

/**
 * H5 通过 JsInteraction 发来的跳转/任务请求
 */
public class JSBridgeData {
    private String view;
    private String task_name;
    private String taskType;
    private String taskId;

    public String getView() {
        return view;
    }

    public String getTask_name() {
        return task_name;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskId() {
        return taskId;
    }
}
