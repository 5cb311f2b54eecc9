/*
 * Immutable event: showAnim is fixed by the constructor and read only through isShowAnim.
 */
package com.cyralin.tujivideo.event;

/**
 * 步数更新事件，showAnim 表示刷新时是否播放动画
 */
public class StepEvent {
    private boolean showAnim;

    public StepEvent(boolean showAnim) {
        this.showAnim = showAnim;
    }

    public boolean isShowAnim() {
        return showAnim;
    }
}
