/*
 * Lets the user edit their nickname. init limits the edit box to maxLength characters, fills it
 * with the passed-in nickname, and shows or hides a clear icon as the text changes. Saving hands
 * the text to the injected presenter. Whenever the view model's user info changes, the observer
 * stores it through UserManager and closes the screen. The route extras must be injected before
 * init runs, because init reads nickname and maxLength.
 */
package com.cyralin.tujivideo.activity;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.qmtv.lib.util.ToastUtils2;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.bean.UserInfo;
import com.cyralin.tujivideo.manager.UserManager;
import com.cyralin.tujivideo.mvp.presenter.ModifyNamePresenter;
import com.cyralin.tujivideo.mvp.viewmodel.ModifyNameViewModel;

import javax.inject.Inject;

@Route(path = "/userpage/info/edit")
public class ModifyNameActivity extends CheckPermissionsActivity {

    @BindView(R.id.et_nick_name)
    EditText etNickName;
    @BindView(R.id.iv_clear_name)
    ImageView ivClearName;

    @Autowired(name = "nickname")
    String nickname;

    /**
     * This stays 10 when the launching intent has no "length" extra, because injection passes the
     * current value as the default.
     */
    @Autowired(name = "length")
    int maxLength = 10;

    @Inject
    ModifyNamePresenter modifyNamePresenter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void init() {
        viewModel = ViewModelProviders.of(this).get(ModifyNameViewModel.class);
        // Every change of the observed user info, whatever triggers it, is cast to UserInfo,
        // saved, and finishes the activity.
        viewModel.getUserInfo().observe(this, new Observer() {
            @Override
            public void onChanged(@Nullable  Object o) {
                saveAndFinish((UserInfo)o);
            }

            public void saveAndFinish(@Nullable UserInfo userInfo) {
                UserManager.saveUserInfo(userInfo);
                finish();
            }
        });
        etNickName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // The text is set before the watcher is added, so the clear icon's visibility is not
        // updated for the initial nickname.
        etNickName.setText(nickname);
        etNickName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.toString().length() > 0) {
                    ivClearName.setVisibility(View.VISIBLE);

                } else {
                    // INVISIBLE keeps the icon's space in the layout, so the row does not shift as
                    // text comes and goes.
                    ivClearName.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    protected void hasGetAllPermissions() {

    }

    public ModifyNameViewModel viewModel;
    @OnClick({R.id.iv_clear_name, R.id.tv_modify_name_save, R.id.txt_btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_name:
                etNickName.setText("");
                ivClearName.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_modify_name_save:
                // Whitespace-only names are rejected with a toast, but an accepted name is sent
                // untrimmed; for example, " Ann " goes out with its spaces.
                if (etNickName.getText().toString().trim().length() > 0) {
                    modifyNamePresenter.modifyName(etNickName.getText().toString());
                } else {
                    ToastUtils2.show("昵称不能为空");
                }
                break;
            case R.id.txt_btn_back:
                finish();
                break;
        }
    }
}
