/*
 * Holds one code string, set through the constructor.
 */
package com.cyralin.tujivideo.bean;

public class WithdrawPhoneCode {
    public String code;

    public WithdrawPhoneCode(String code) {
        this.code = code;
    }
}
