/*
 * Holds feet, uid, date, feet_ts, calories and mileage, all as strings; toString prints only feet,
 * uid and feet_ts.
 */
package com.cyralin.tujivideo.bean;

public class NetStepBean {
    public String feet;
    public String uid;
    public String date;
    public String feet_ts;
    public String calories;
    public String mileage;

    @Override
    public String toString() {
        return "SwitchGroupBean{" +
                "feet='" + feet + '\'' +
                ", uid='" + uid + '\'' +
                ", feet_ts='" + feet_ts + '\'' +
                '}';
    }
}
