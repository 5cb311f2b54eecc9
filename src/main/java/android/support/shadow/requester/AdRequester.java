/*
 * Starts an ad request whose results arrive through the given RequestCallback.
 */
package android.support.shadow.requester;

import android.support.shadow.model.RequestInfo;

public interface AdRequester<T> {
    void doRequest(RequestInfo requestInfo, RequestCallback<T> callback);
}
