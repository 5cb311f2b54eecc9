/*
 * Holds access_token, refresh_token and openid as strings.
 */
package com.cyralin.tujivideo.bean;

public class WXAccessTokenBean {

    public String access_token;
    public String refresh_token;
    public String openid;
}
