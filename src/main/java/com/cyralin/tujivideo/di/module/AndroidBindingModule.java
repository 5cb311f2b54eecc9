/*
 * Dagger-android module with one @ContributesAndroidInjector method per injectable screen: ten
 * activities and four fragments. Dagger generates a subcomponent for each, and
 * AndroidInjectionModule's dispatching injector picks the matching one when a screen asks to be
 * injected. Adding an injectable screen means adding a method here. WithdrawPhoneCodeActivity is
 * not listed and sets isNeedInject to false instead.
 */
package com.cyralin.tujivideo.di.module;

import com.cyralin.tujivideo.activity.BindPhoneActivity;
import com.cyralin.tujivideo.activity.LoginActivity;
import com.cyralin.tujivideo.activity.MainActivity;
import com.cyralin.tujivideo.activity.ModifyNameActivity;
import com.cyralin.tujivideo.activity.PhoneLoginActivity;
import com.cyralin.tujivideo.activity.SettingActivity;
import com.cyralin.tujivideo.activity.TestActivity;
import com.cyralin.tujivideo.activity.UserInfoActivity;
import com.cyralin.tujivideo.activity.WebViewActivity;
import com.cyralin.tujivideo.activity.WelcomeActivity;
import com.cyralin.tujivideo.fragment.FinanceFragment;
import com.cyralin.tujivideo.fragment.StepFragment;
import com.cyralin.tujivideo.fragment.TestFragment;
import com.cyralin.tujivideo.fragment.WebViewFragment;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;

/**
 * 需要注入的页面（BaseActivity.isNeedInject / BaseFragment.injectEnabled 为 true 的）
 */
@Module
public abstract class AndroidBindingModule {

    @ContributesAndroidInjector
    abstract WelcomeActivity welcomeActivity();

    @ContributesAndroidInjector
    abstract MainActivity mainActivity();

    @ContributesAndroidInjector
    abstract LoginActivity loginActivity();

    @ContributesAndroidInjector
    abstract PhoneLoginActivity phoneLoginActivity();

    /**
     * Only this subcomponent gets an extra module, so a PhoneLoginActivity dependency can be met
     * by the BindPhoneActivity instance.
     */
    @ContributesAndroidInjector(modules = BindPhoneModule.class)
    abstract BindPhoneActivity bindPhoneActivity();

    @ContributesAndroidInjector
    abstract ModifyNameActivity modifyNameActivity();

    @ContributesAndroidInjector
    abstract UserInfoActivity userInfoActivity();

    @ContributesAndroidInjector
    abstract SettingActivity settingActivity();

    @ContributesAndroidInjector
    abstract WebViewActivity webViewActivity();

    @ContributesAndroidInjector
    abstract TestActivity testActivity();

    @ContributesAndroidInjector
    abstract StepFragment stepFragment();

    @ContributesAndroidInjector
    abstract WebViewFragment webViewFragment();

    @ContributesAndroidInjector
    abstract FinanceFragment financeFragment();

    @ContributesAndroidInjector
    abstract TestFragment testFragment();

    /**
     * 绑定手机页就是 PhoneLoginPresenter 所用的手机号登录页
     */
    @Module
    abstract static class BindPhoneModule {
        /**
         * Aliases the concrete activity to the PhoneLoginActivity type inside this subcomponent.
         * Dagger accepts this only if BindPhoneActivity is assignable to PhoneLoginActivity.
         */
        @Binds
        abstract PhoneLoginActivity view(BindPhoneActivity activity);
    }
}
