/*
 * Holds a single integer stage, zero until set.
 */
package com.cyralin.tujivideo.bean;

public class StageGoldCoinReceiveResult {
    public int stage;
}
