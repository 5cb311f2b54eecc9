/*
 * Holds a task tag, a stage, a coin count and an integer isDouble flag.
 */
package com.cyralin.tujivideo.bean;

public class RecevieGoldCoinResult {
    public String taskTag;
    public int stage;
    public int coin;
    public int isDouble;
}
