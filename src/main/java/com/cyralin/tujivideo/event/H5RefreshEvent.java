package com.cyralin.tujivideo.event;

/**
 * 通知H5刷新任务页；序列化成JSON后发给网页，taskId 为完成的任务（可为空）
 */
public class H5RefreshEvent {
    public String type = "refresh";
    public String taskId;
    /** true when the event comes from a page that just finished loading */
    public boolean webViewHasLoad;

    public H5RefreshEvent() {
    }

    public H5RefreshEvent(String taskId) {
        this.taskId = taskId;
    }

    public void setWebViewHasLoad(boolean webViewHasLoad) {
        this.webViewHasLoad = webViewHasLoad;
    }
}
