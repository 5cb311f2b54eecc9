/*
 * Same toggle and clock logic as TestFragmentPresenter, but run against TestActivity's view model,
 * with the time written to timeData.
 */
package com.cyralin.tujivideo.mvp.presenter;

import com.cyralin.tujivideo.activity.TestActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * 测试页：切换布尔值、显示当前时间
 */
public class TestPresenter {
    private final TestActivity view;

    @Inject
    public TestPresenter(TestActivity view) {
        this.view = view;
    }

    public void changeBoolean() {
        Boolean value = view.viewModel.getBooleanData().getValue();
        view.viewModel.getBooleanData().setValue(value == null || !value);
    }

    public void changeTime() {
        // LiveData.setValue must run on the main thread; the pattern gives zero-padded 24-hour
        // time in the default locale.
        view.viewModel.getTimeData().setValue(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
    }
}
