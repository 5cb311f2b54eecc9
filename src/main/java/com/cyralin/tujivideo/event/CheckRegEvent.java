/*
 * Marker event with no fields; subscribers act on its type alone.
 */
package com.cyralin.tujivideo.event;

/**
 * 微信登录时发现该微信未注册（游客登录），由登录页弹出确认框
 */
public class CheckRegEvent {
    public CheckRegEvent() {
    }
}
