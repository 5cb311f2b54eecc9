/*
 * Holds a coin rule's three values, all as strings, read from JSON by Gson.
 */
package com.cyralin.tujivideo.bean;

import com.google.gson.annotations.SerializedName;

public class CoinRuleBean {

    private String zhuanman_num;
    private String coin;
    /**
     * double is a Java keyword, so the JSON key double is mapped onto doubleX.
     */
    @SerializedName("double")
    private String doubleX;

    public String getZhuanman_num() {
        return zhuanman_num;
    }

    public void setZhuanman_num(String zhuanman_num) {
        this.zhuanman_num = zhuanman_num;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public String getDoubleX() {
        return doubleX;
    }

    public void setDoubleX(String doubleX) {
        this.doubleX = doubleX;
    }
}
