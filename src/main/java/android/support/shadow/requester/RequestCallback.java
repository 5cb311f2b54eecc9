/*
 * Result hooks with empty bodies, so callers override only what they need.
 */
package android.support.shadow.requester;

import java.util.List;

public class RequestCallback<T> {

    public void onSuccess(List<T> newsEntities) {
    }

    public void onFail() {
    }
}
