/*
 * Holds the step page fragment that Dagger passes to the constructor; it has no other state or
 * behavior.
 */
package com.cyralin.tujivideo.mvp.presenter;

import com.cyralin.tujivideo.fragment.StepFragment;

import javax.inject.Inject;

/**
 * 步数页的 Presenter；页面自己直接调用接口，这里只持有页面
 */
public class StepPresenter {
    private final StepFragment view;

    @Inject
    public StepPresenter(StepFragment view) {
        this.view = view;
    }
}
