/*
 * Holds one server string, read through getEncrypt, with no setter.
 */
package com.cyralin.tujivideo.bean;

/**
 * 新闻接口用的加密key
 */
public class EncryptBean {
    private String encrypt;

    public String getEncrypt() {
        return encrypt;
    }
}
