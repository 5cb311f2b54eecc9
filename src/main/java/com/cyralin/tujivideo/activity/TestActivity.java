/*
 * Screen at route "/test/testactivity" that asks its base class for the READ_PHONE_STATE
 * permission and then shows values from a TestViewModel in a single TextView. init gets the
 * activity-scoped view model and registers lifecycle-bound observers on its boolean stream and its
 * time stream. Both observers write to the same TextView, so the most recent emission from either
 * stream is what is shown. The two buttons are bound through TestActivity_ViewBinding and forward
 * clicks to the injected TestPresenter.
 */
package com.cyralin.tujivideo.activity;

import android.Manifest;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.mvp.presenter.TestPresenter;
import com.cyralin.tujivideo.mvp.viewmodel.TestViewModel;
import com.cyralin.tujivideo.utils.LogUtils;

import javax.inject.Inject;

@Route(path = "/test/testactivity")
public class TestActivity extends CheckPermissionsActivity {

    @Override
    protected void hasGetAllPermissions() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the value is already in place when the base class's
        // creation logic runs.
        needPermissions = new String[]{
                Manifest.permission.READ_PHONE_STATE};
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    String nameOne;

    String nameTwo;

    @BindView(R.id.test_test)
    TextView mTestTest;

    @Override
    protected void init() {

        LogUtils.d(TAG, "nameOne:" + nameOne);
        LogUtils.d(TAG, "nameTwo:" + nameTwo);

        // ViewModelProviders.of(this) scopes the view model to this activity, so the same instance
        // is returned after a configuration change.
        viewModel = ViewModelProviders.of(this).get(TestViewModel.class);

        viewModel.getBooleanData().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(@Nullable Boolean s) {
                // The empty-string prefix turns a null value into the text "null", and the random
                // suffix makes the text change even when the same boolean arrives twice.
                mTestTest.setText("" + s + Math.random());

            }
        });

        viewModel.getTimeData().observe(this, new Observer<String>() {
            @Override
            public void onChanged(@Nullable String s) {
                mTestTest.setText(s);

            }
        });

    }

    @Inject
    TestPresenter presenter;

    /**
     * The clicked view's id decides which presenter method runs; any other id falls through and
     * does nothing.
     */
    @OnClick({R.id.change_boolean, R.id.change_time})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.change_boolean:
                presenter.changeBoolean();
                break;
            case R.id.change_time:

                presenter.changeTime();
                break;
        }
    }

    public TestViewModel viewModel;
}
