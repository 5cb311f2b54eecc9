package com.cyralin.tujivideo.event;

/**
 * 登录状态变化事件：login 为 true 表示登录成功，false 表示已退出登录
 */
public class LoginSuccessEvent {
    public boolean login;

    public LoginSuccessEvent(boolean login) {
        this.login = login;
    }
}
