/*
 * Sends the new nickname through ApiService on an IO thread and handles the reply on the main
 * thread, where the page's view model LiveData receives the returned user info. Failures keep
 * ApiCallback's default handling and add a toast; the page state is not changed on failure.
 */
package com.cyralin.tujivideo.mvp.presenter;

import com.cyralin.tujivideo.activity.ModifyNameActivity;
import com.cyralin.tujivideo.bean.GeneralResponse;
import com.cyralin.tujivideo.bean.UserInfo;
import com.cyralin.tujivideo.rest.ApiCallback;
import com.cyralin.tujivideo.rest.ApiService;
import com.qmtv.lib.util.ToastUtils2;

import javax.inject.Inject;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * 修改昵称：保存成功后把新的用户信息交给页面的 ModifyNameViewModel
 */
public class ModifyNamePresenter {
    private final ModifyNameActivity view;
    private final ApiService apiService;

    @Inject
    public ModifyNamePresenter(ModifyNameActivity view, ApiService apiService) {
        this.view = view;
        this.apiService = apiService;
    }

    /**
     * The nickname is sent exactly as given; trimming or checking it is left to the caller.
     */
    public void modifyName(String nickname) {
        apiService.modifyNickname(nickname)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<GeneralResponse<UserInfo>>() {
                    @Override
                    public void onSuccess(GeneralResponse<UserInfo> response) {
                        // response.data is passed on even when null; the page's observer decides
                        // what to show.
                        view.viewModel.getUserInfo().setValue(response.data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base handling runs first, then the toast.
                        super.onError(e);
                        ToastUtils2.show("修改失败，请稍后重试");
                    }
                });
    }
}
