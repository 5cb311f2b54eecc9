/*
 * Mutable pixel coordinate pair with public fields and no other behaviour.
 */
package com.cyralin.tujivideo.bean;

/**
 * 折线图上一个数据点在控件中的坐标（像素）
 */
public class Point {
    public int x;
    public int y;

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }
}
