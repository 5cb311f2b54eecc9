/*
 * Two LiveData holders that TestPresenter writes through the activity's viewModel field; both
 * start null, which the presenter's toggle treats as false.
 */
package com.cyralin.tujivideo.mvp.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * 测试页：一个布尔值和一个时间文字
 */
public class TestViewModel extends ViewModel {
    private final MutableLiveData<Boolean> booleanData = new MutableLiveData<>();
    private final MutableLiveData<String> timeData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getBooleanData() {
        return booleanData;
    }

    public MutableLiveData<String> getTimeData() {
        return timeData;
    }
}
