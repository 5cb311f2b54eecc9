/*
 * Single read-only field; the coin amount arrives as a string, not a number.
 */
package com.cyralin.tujivideo.bean;

/**
 * 签到（翻倍）结果：本次获得的金币数
 */
public class SignUpBean {
    private String coin;

    public String getCoin() {
        return coin;
    }
}
