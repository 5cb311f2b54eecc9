/*
 * Base class for the app's fragments. On attach it can run dependency injection. When the view is
 * created it inflates the subclass layout, binds views with ButterKnife, registers on the default
 * EventBus and then calls initData. When the view is destroyed it undoes the binding and the
 * registration. Subclasses supply getLayoutId and initData, and onResume and onPause report the
 * page start and end to analytics under pageName.
 */
package com.cyralin.tujivideo.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.cyralin.tujivideo.application.FragmentInjector;
import com.cyralin.tujivideo.event.LoginSuccessEvent;
import com.cyralin.tujivideo.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends Fragment {

    protected KProgressHUD progressHud;
    private Unbinder unbinder;
    protected String pageName = BaseFragment.class.getSimpleName();
    protected boolean injectEnabled = true;
    protected long pageStartTime;

    @Override
    public void onAttach(Context context) {
        // The flag is read before super.onAttach, so a subclass that wants no injection must clear
        // it before calling super, as VideoFragment does.
        if (injectEnabled) {
            FragmentInjector.inject(this);
        }
        super.onAttach(context);
        // Replaces the default with the runtime subclass name, for example "VideoFragment", so
        // analytics can tell the pages apart.
        pageName = getClass().getSimpleName();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(getLayoutId(), null);
        // Binding happens before initData, so bound fields are already set when subclasses use
        // them there.
        this.unbinder = ButterKnife.bind(this, inflate);
        // Registration runs on every view creation and is matched by the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        initData();
        return inflate;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        EventBus.getDefault().unregister(this);
    }


    protected abstract int getLayoutId();

    protected abstract void initData();

    /**
     * This empty handler gives every subclass at least one subscriber method, which EventBus needs
     * for register to succeed; subclasses override it to react to a login.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginSuccessEvent event) {
    }

    protected void showProgress() {
        // A new non-cancellable HUD is built only when none exists or the current one is not
        // showing, so repeated calls don't stack HUDs.
        if (progressHud == null || !progressHud.isShowing()) {
            progressHud = KProgressHUD.create(this.getContext())
                    .setCancellable(false)
                    .show();
        }
    }

    protected void hideProgress() {
        if (progressHud != null) {
            progressHud.dismiss();
            // Nulled so that the next showProgress builds a fresh HUD.
            progressHud = null;
        }
    }

    public void showToast(String toast) {
        // Any visible HUD is dismissed first; appending "" makes a null message show as the text
        // "null".
        hideProgress();
        ToastUtils.show(getContext(), toast + "", Toast.LENGTH_LONG);
    }


    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }



    public long getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(long pageStartTime) {
        this.pageStartTime = pageStartTime;
    }

}
