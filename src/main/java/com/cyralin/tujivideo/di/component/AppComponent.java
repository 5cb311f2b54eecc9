/*
 * Singleton-scoped Dagger component built from three modules. Besides injecting Android classes
 * through the dispatching injector, it exposes the four Retrofit interfaces from ApiModule. Code
 * that skips injection, such as WithdrawPhoneCodeActivity through ApplicationComponentHelper, can
 * take them from here. inject passes the injector to the delegate through InjectorFieldSetter
 * instead of generated member injection.
 */
package com.cyralin.tujivideo.di.component;

import com.cyralin.tujivideo.ad.rest.ADControlRestClient;
import com.cyralin.tujivideo.ad.rest.ADDSPRestClient;
import com.cyralin.tujivideo.application.ApplicationDelegate;
import com.cyralin.tujivideo.application.InjectorFieldSetter;
import com.cyralin.tujivideo.di.module.AndroidBindingModule;
import com.cyralin.tujivideo.di.module.ApiModule;
import com.cyralin.tujivideo.rest.ApiService;
import com.cyralin.tujivideo.rest.NewsApi;

import javax.inject.Singleton;

import dagger.Component;
import dagger.android.AndroidInjectionModule;
import dagger.android.DispatchingAndroidInjector;

/**
 * 应用级 Dagger 组件（DaggerAppComponent 由 Dagger 生成）：
 * 给 Activity / Fragment 注入 Presenter，并提供各个网络接口。
 */
@Singleton
@Component(modules = {AndroidInjectionModule.class, AndroidBindingModule.class, ApiModule.class})
public abstract class AppComponent {

    /**
     * ApplicationDelegate 的 injector 字段没有 @Inject，由 InjectorFieldSetter 设置
     */
    public void inject(ApplicationDelegate applicationDelegate) {
        InjectorFieldSetter.setInjector(applicationDelegate, androidInjector());
    }

    // Package-private and implemented by Dagger. inject is its only caller here.
    abstract DispatchingAndroidInjector<Object> androidInjector();

    public abstract ApiService getApiService();

    public abstract NewsApi newsApi();

    /**
     * DSP 广告接口
     */
    public abstract ADDSPRestClient d();

    /**
     * 广告控制（云控）接口
     */
    public abstract ADControlRestClient e();
}
