/*
 * Holds a banner's name, picture, link and type as strings, filled from the hot_activity list in
 * MultiDataModel.
 */
package com.cyralin.tujivideo.bean;

public class HotBannerBean {
    public String name;
    public String banner_pic;
    public String link;
    public String type;

    @Override
    public String toString() {
        return "SwitchGroupBean{" +
                "name='" + name + '\'' +
                ", banner_pic='" + banner_pic + '\'' +
                ", link='" + link + '\'' +
                ", type='" + type + '\'' +
                '}';
    }
}
