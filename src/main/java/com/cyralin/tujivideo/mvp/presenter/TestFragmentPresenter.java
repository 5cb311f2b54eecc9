/*
 * Drives the test fragment's view model through the fragment's viewModel field. One method flips
 * its boolean LiveData, and the other writes the current time as text into its string LiveData.
 */
package com.cyralin.tujivideo.mvp.presenter;

import com.cyralin.tujivideo.fragment.TestFragment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * 测试 Fragment：切换布尔值、显示当前时间
 */
public class TestFragmentPresenter {
    private final TestFragment view;

    @Inject
    public TestFragmentPresenter(TestFragment view) {
        this.view = view;
    }

    public void changeBoolean() {
        // A null value counts as false, so the first call sets true; after that, true becomes
        // false and false becomes true.
        Boolean value = view.viewModel.getBooleanData().getValue();
        view.viewModel.getBooleanData().setValue(value == null || !value);
    }

    public void changeTime() {
        view.viewModel.getStringData().setValue(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date()));
    }
}
