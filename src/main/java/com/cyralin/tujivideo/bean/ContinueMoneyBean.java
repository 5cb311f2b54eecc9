/*
 * Holds two strings, a link address and a change time, each with a getter and setter; neither
 * value is parsed or checked.
 */
package com.cyralin.tujivideo.bean;

public class ContinueMoneyBean {
    private String link_address;
    private String change_time;

    public String getChange_time() {
        return change_time;
    }

    public void setChange_time(String change_time) {
        this.change_time = change_time;
    }

    public String getLink_address() {
        return link_address;
    }

    public void setLink_address(String link_address) {
        this.link_address = link_address;
    }
}
