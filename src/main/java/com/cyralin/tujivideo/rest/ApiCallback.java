/*
 * RxJava Observer base that filters server results before onSuccess. A GeneralResponse with a
 * nonzero code goes to isDother, whose default shows the message as a toast and drops the result.
 * Any other value, including one that is not a GeneralResponse, reaches onSuccess. Network errors
 * are only logged, so subclasses see nothing on failure unless they override onError.
 */
package com.cyralin.tujivideo.rest;

import android.text.TextUtils;
import android.util.Log;

import com.cyralin.tujivideo.bean.GeneralResponse;
import com.qmtv.lib.util.ToastUtils2;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * 接口回调：code == 0 的 GeneralResponse（或其它类型的结果）交给 onSuccess；
 * code != 0 的交给 isDother，返回 true 时仍然交给 onSuccess。
 */
public abstract class ApiCallback<T> implements Observer<T> {
    private static final String TAG = "ApiCallback";

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        if (t instanceof GeneralResponse && ((GeneralResponse) t).code != 0) {
            if (!isDother(t)) {
                return;
            }
        }
        onSuccess(t);
    }

    /**
     * 处理失败的返回（code != 0）：默认提示服务端的 message，不再调用 onSuccess
     */
    protected boolean isDother(T response) {
        GeneralResponse generalResponse = (GeneralResponse) response;
        // An empty or null message shows no toast; the result is still dropped.
        if (!TextUtils.isEmpty(generalResponse.message)) {
            ToastUtils2.show(generalResponse.message);
        }
        return false;
    }

    public abstract void onSuccess(T t);

    @Override
    public void onError(Throwable e) {
        Log.e(TAG, "request failed: " + e);
    }

    @Override
    public void onComplete() {
    }
}
