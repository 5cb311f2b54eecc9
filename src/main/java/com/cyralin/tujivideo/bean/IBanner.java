/*
 * Four string getters. EntranceBean is the class ApiModule deserializes into for this type.
 */
package com.cyralin.tujivideo.bean;

/**
 * 入口/横幅配置：图标、标题、描述和点击跳转的地址（路由URI或网页）
 */
public interface IBanner {
    String getIcon();

    String getTitle();

    String getDescribe();

    String getAddress();
}
