/*
 * Demo fragment that shows ViewModel LiveData in one TextView. Two observers write either a
 * boolean followed by a random number or a plain string into it. Two buttons ask the injected
 * presenter to change those values, and whichever observer fires last decides the text shown.
 */
package com.cyralin.tujivideo.fragment;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyralin.tuji.duoduo.R;
import com.cyralin.tujivideo.mvp.presenter.TestFragmentPresenter;
import com.cyralin.tujivideo.mvp.viewmodel.TestFramentViewModel;

import javax.inject.Inject;

public class TestFragment extends BaseFragment {
    public TestFramentViewModel viewModel;

    @BindView(R.id.test_test)
    TextView mTestTest;

    /**
     * Filled by the injection BaseFragment runs in onAttach, since injectEnabled stays true for
     * this class.
     */
    @Inject
    TestFragmentPresenter presenter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_test;
    }

    @Override
    protected void initData() {
        // ViewModelProviders.of(this) scopes the model to this fragment, so it outlives
        // configuration changes; this runs from initData, after binding, so mTestTest is already
        // set.
        viewModel = ViewModelProviders.of(this).get(TestFramentViewModel.class);
        // With the fragment as lifecycle owner, updates are delivered only while it is at least
        // started.
        viewModel.getBooleanData().observe(this, new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object  aBoolean) {
                showBoolean((Boolean) aBoolean);
            }

            public void showBoolean( @Nullable Boolean aBoolean) {
                // Math.random is appended so the text visibly changes even when the same boolean
                // is posted twice, for example "true0.42...".
                mTestTest.setText(aBoolean+""+ Math.random());
            }
        });
        viewModel.getStringData().observe(this, new android.arch.lifecycle.Observer() {
            @Override
            public void onChanged(@Nullable Object aBoolean) {
                showString((String) aBoolean);
            }

            public void showString(@Nullable String s) {
                mTestTest.setText(s);
            }
        });

    }


    @OnClick({R.id.change_boolean, R.id.change_time})
    public void onClick(View view) {
        // The switch tells the two buttons apart by id; an id not listed does nothing.
        switch (view.getId()) {
            case R.id.change_boolean:

                presenter.changeBoolean();
                break;
            case R.id.change_time:
                presenter.changeTime();

                break;
        }
    }
}
