/*
 * type is always "bindPhone"; mobile carries whatever number the sender passed.
 */
package com.cyralin.tujivideo.event;

/**
 * 绑定手机成功事件；序列化成JSON后发给网页
 */
public class BindPhoneEvent {
    public String type = "bindPhone";
    public String mobile;

    public BindPhoneEvent(String mobile) {
        this.mobile = mobile;
    }
}
