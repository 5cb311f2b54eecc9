/*
 * Holds a single integer coin count and nothing else.
 */
package com.cyralin.tujivideo.bean;

public class GoldCountBean {
    public int coin;
}
