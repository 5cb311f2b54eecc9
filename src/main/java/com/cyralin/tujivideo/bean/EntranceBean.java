/*
 * Read-only IBanner implementation. ApiModule's Gson adapter builds this class wherever a response
 * field is typed IBanner.
 */
package com.cyralin.tujivideo.bean;

/**
 * entrance_dispose 中的一个入口：图标、标题、描述和跳转地址
 */
public class EntranceBean implements IBanner {
    private String icon;
    private String title;
    private String describe;
    private String address;

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getDescribe() {
        return describe;
    }

    @Override
    public String getAddress() {
        return address;
    }
}
