/*
 * Single-method callback; implementers receive the step value as a plain string.
 */
package com.cyralin.tujivideo.listener;

/**
 * H5 切换玩法时回调
 */
public interface OnGameTypeSwitchListener {
    void onGameTypeSwitch(String step);
}
