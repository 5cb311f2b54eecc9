/*
 * Holds one LiveData of UserInfo that the modify-name page can set and observe; it starts with a
 * null value until something is written.
 */
package com.cyralin.tujivideo.mvp.viewmodel;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;

import com.cyralin.tujivideo.bean.UserInfo;

/**
 * 修改昵称页：保存成功后的用户信息
 */
public class ModifyNameViewModel extends ViewModel {
    private final MutableLiveData<UserInfo> userInfo = new MutableLiveData<>();

    public MutableLiveData<UserInfo> getUserInfo() {
        return userInfo;
    }
}
