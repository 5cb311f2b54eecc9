/*
 * Holds a stage number and the coin count for that stage.
 */
package com.cyralin.tujivideo.bean;

public class StageGoldCoinNotice {
    public int walk_stage;//步数阶段
    public int coin_num;//该阶段金币数
}
