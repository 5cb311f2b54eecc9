/*
 * A Dialog base class that loads data from an RxJava Observable when it is shown. A DataProvider
 * set by the caller supplies the Observable, and providerData delegates to it. loadData subscribes
 * on the computation scheduler, delivers results on the main thread and calls onLoadStart at
 * subscription. Dismissing or cancelling disposes the subscription. Subclasses implement
 * onLoadStart and onDataLoaded to update their views.
 */
package com.cyralin.tujivideo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.cyralin.tujivideo.rest.ApiCallback;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Description: 需要加载数据的Dialog
 */

public abstract class DataDialog<T> extends Dialog implements DataProvider {

    private DataProvider<T> dataProvider;
    /**
     * Set by the first successful loadData and never cleared. A dialog therefore loads at most
     * once, even if it is dismissed and shown again.
     */
    private Disposable disposable;

    public DataDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Forwards a successful result to the subclass's onDataLoaded.
     */
    private ApiCallback<T> callback = new ApiCallback<T>() {
        @Override
        public void onSuccess(T t) {
            onDataLoaded(t);
        }
    };

    /**
     * 设置数据提供者
     *
     * @param dataProvider
     */
    public void setDataProvider(DataProvider<T> dataProvider) {
        this.dataProvider = dataProvider;
    }

    protected abstract void onLoadStart();

    /**
     * 数据加载完成之后的回调
     */
    public abstract void onDataLoaded(T data);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 加载数据
     */
    public void loadData() {
        // Nothing loads when no provider is set or a subscription already exists. providerData is
        // called twice, so the provider's method runs twice, although only the second Observable
        // is subscribed.
        if (providerData() != null && disposable == null) {
            disposable = providerData()
                    .doOnSubscribe(new Consumer<Disposable>() {
                        @Override
                        public void accept(Disposable disposable) throws Exception {
                            onLoadStart();
                        }
                    })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            value -> callback.onNext(value),
                            error -> callback.onError(error),
                            () -> callback.onComplete(),
                            subscription -> callback.onSubscribe(subscription));
        }
    }

    @Override
    public Observable<T> providerData() {
        // Returns null when no provider is set, which makes loadData do nothing.
        return dataProvider != null ? dataProvider.providerData() : null;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Disposing stops delivery of values that arrive after the dialog is gone.
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void cancel() {
        super.cancel();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    @Override
    public void show() {
        super.show();
        // Loading starts only after the window is shown, so onLoadStart and onDataLoaded find
        // their views ready.
        loadData();
    }
}
