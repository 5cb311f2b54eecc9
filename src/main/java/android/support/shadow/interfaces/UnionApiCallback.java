/*
 * Reports a request's outcome: onError gives no detail, while onSuccess gives the NewsEntity list.
 */
package android.support.shadow.interfaces;

import android.support.shadow.bean.NewsEntity;

import java.util.List;

public interface UnionApiCallback {

    /**
     * 失败回调
     */
    public void onError();

    /**
     * 成功回调
     */
    public void onSuccess(final List<NewsEntity> results);
}
