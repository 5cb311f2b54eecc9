/*
 * Holds a user's profile and balances. rich starts as a Rich whose coin and money are empty
 * strings rather than null, and visitor is reached only through its getter and setter.
 */
package com.cyralin.tujivideo.bean;

public class UserInfo {

    public String gender;//    性别
    public NetStepBean feet;
    public String mobile;
    public String nickname;//    昵称
    public Rich rich = new Rich(); //金钱和金币
    public boolean isBindCode;
    public boolean wechat;
    public String uid;  //用户uid
    public String code;
    public String portrait;//用户头像
    private int visitor;

    public int getVisitor() {
        return visitor;
    }

    public void setVisitor(int visitor) {
        this.visitor = visitor;
    }

    public class Rich {
        public String coin = "";//返回的是金币的个数
        public String money = "";//返回的是金额
    }

}
