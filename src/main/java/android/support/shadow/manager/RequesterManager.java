/*
 * Contract for sending one ad request whose outcome is reported through the given callback.
 */
package android.support.shadow.manager;

import android.support.shadow.model.RequestInfo;
import android.support.shadow.requester.RequestCallback;

public interface RequesterManager<T> {
    /**
     * 请求广告逻辑
     */
    void request(RequestInfo requestInfo, RequestCallback<T> callback);
}
