/*
 * Fetches ads through a UnionApiExecutor whose results are already NewsEntity objects, so wrapping
 * only attaches the RequestInfo and drops nulls. Success is recorded with the size after wrapping;
 * errors are recorded with code -1 and "unknown".
 */
package android.support.shadow.requester;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.UnionApiCallback;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.model.UnionApiExecutor;

import java.util.List;

public class UnionServerApiAdRequester extends AbstractAdRequester<NewsEntity, NewsEntity> {

    @Override
    public void doRequest(final RequestInfo requestInfo, final RequestCallback<NewsEntity> callback) {
        super.doRequest(requestInfo, callback);
        // A count below one is raised to one on the caller's RequestInfo before the executor reads
        // it.
        if (requestInfo.count < 1) {
            requestInfo.count = 1;
        }
        UnionApiExecutor executor = new UnionApiExecutor(requestInfo, new UnionApiCallback() {
            @Override
            public void onSuccess(List<NewsEntity> newsEntities) {
                List<NewsEntity> destNews = natives2Wrappers(newsEntities, requestInfo);
                // Qualified because the anonymous callback's own onSuccess hides the outer method
                // by name; an empty list is still delivered as success.
                UnionServerApiAdRequester.this.onSuccess(requestInfo, destNews == null ? 0 : destNews.size());
                callback.onSuccess(destNews);
            }

            @Override
            public void onError() {
                UnionServerApiAdRequester.this.onFailed(requestInfo, -1, "unknown");
                callback.onFail();
            }
        });
        executor.execute();
    }

    @Override
    public NewsEntity native2Wrapper(NewsEntity aNative, RequestInfo requestInfo) {
        NewsEntity wrapper = null;
        if (aNative != null) {
            wrapper = aNative;
            aNative.requestInfo = requestInfo;
        }
        return wrapper;
    }
}
