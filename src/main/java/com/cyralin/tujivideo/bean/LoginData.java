/*
 * Holds what a login returns: user id, token, sid, user info and a newUser string.
 */
package com.cyralin.tujivideo.bean;

public class LoginData {
    public int uid;//用户id
    public String token;//令牌
    public String sid;
    public UserInfo userInfo;//用户信息
    public String newUser;

}
