/*
 * Holds one coin_num string from the newcomer_welfare list in MultiDataModel.
 */
package com.cyralin.tujivideo.bean;

public class NewComerRewardBean {
    public String coin_num;
}
