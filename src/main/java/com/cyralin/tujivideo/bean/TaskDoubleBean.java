/*
 * Holds one coin_num string and implements Serializable, so it can be put into an Intent or
 * Bundle.
 */
package com.cyralin.tujivideo.bean;

import java.io.Serializable;

public class TaskDoubleBean implements Serializable {

    private String coin_num;

    public String getCoin_num() {
        return coin_num;
    }

    public void setCoin_num(String coin_num) {
        this.coin_num = coin_num;
    }
}
