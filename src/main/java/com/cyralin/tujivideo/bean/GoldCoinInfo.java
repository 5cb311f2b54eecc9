/*
 * Holds a last time, a used count, and four coin and status pairs, one per numbered position from
 * 0 to 3.
 */
package com.cyralin.tujivideo.bean;

public class GoldCoinInfo {
    public long lastTime;
    public int usedFeet;
    public int positionCoin0;
    public int positionStatus0;

    public int positionCoin1;
    public int positionStatus1;

    public int positionCoin2;
    public int positionStatus2;

    public int positionCoin3;
    public int positionStatus3;
}
