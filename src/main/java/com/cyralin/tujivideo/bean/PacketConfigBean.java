/*
 * Holds five timing and limit settings, all as strings, from the hongbao_time list in
 * MultiDataModel; Gson fills the private fields by name. Nothing here converts or checks the
 * values, so callers parse them, and a missing key leaves its field null.
 */
package com.cyralin.tujivideo.bean;

public class PacketConfigBean {

    private String xinwen_time;
    private String zhuanquan_time;
    private String no_action_time;
    private String coin_top;
    private String xinwen_leiji_time;

    public String getZhuanquan_time() {
        return zhuanquan_time;
    }

    public void setZhuanquan_time(String zhuanquan_time) {
        this.zhuanquan_time = zhuanquan_time;
    }

    public String getXinwen_time() {
        return xinwen_time;
    }

    public void setXinwen_time(String xinwen_time) {
        this.xinwen_time = xinwen_time;
    }

    public String getNo_action_time() {
        return no_action_time;
    }

    public void setNo_action_time(String no_action_time) {
        this.no_action_time = no_action_time;
    }

    public String getCoin_top() {
        return coin_top;
    }

    public void setCoin_top(String coin_top) {
        this.coin_top = coin_top;
    }

    public String getXinwen_leiji_time() {
        return xinwen_leiji_time;
    }

    public void setXinwen_leiji_time(String xinwen_leiji_time) {
        this.xinwen_leiji_time = xinwen_leiji_time;
    }
}
