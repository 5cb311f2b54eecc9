/*
 * Two LiveData holders that TestFragmentPresenter writes through the fragment's viewModel field;
 * both start null, which the presenter's toggle treats as false.
 */
package com.cyralin.tujivideo.mvp.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

/**
 * 测试 Fragment：一个布尔值和一个文字
 */
public class TestFramentViewModel extends ViewModel {
    private final MutableLiveData<Boolean> booleanData = new MutableLiveData<>();
    private final MutableLiveData<String> stringData = new MutableLiveData<>();

    public MutableLiveData<Boolean> getBooleanData() {
        return booleanData;
    }

    public MutableLiveData<String> getStringData() {
        return stringData;
    }
}
