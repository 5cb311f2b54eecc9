/*
 * Fetches ads through a DspCachableThread whose results are already NewsEntity objects, so
 * wrapping only attaches the RequestInfo to each one and drops nulls. An empty result counts as a
 * failure.
 */
package android.support.shadow.requester;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.DspCallback;
import android.support.shadow.model.DspCachableThread;
import android.support.shadow.model.RequestInfo;

import java.util.List;

public class DspCacheServerApiAdRequester extends AbstractAdRequester<NewsEntity, NewsEntity> {
    @Override
    public void doRequest(final RequestInfo requestInfo, final RequestCallback<NewsEntity> callback) {
        super.doRequest(requestInfo, callback);
        // A count below one is raised to one on the caller's own RequestInfo.
        if (requestInfo.count < 1) {
            requestInfo.count = 1;
        }
        // The version must be read before type is overwritten: "dsp2" gives version 2, and any
        // other type, including null, gives 1; type then becomes "dsp" either way.
        requestInfo.version = "dsp2".equals(requestInfo.type) ? 2 : 1;
        requestInfo.type = "dsp";
        DspCachableThread thread = new DspCachableThread(requestInfo, new DspCallback() {
            @Override
            public void onComplete(List<NewsEntity> newsEntities) {
                List<NewsEntity> destNews = natives2Wrappers(newsEntities, requestInfo);
                // The callback is told before the finish is recorded; an empty result goes to
                // onFail and is recorded with code -1 and "unknown".
                if (destNews == null || destNews.isEmpty()) {
                    callback.onFail();
                    onFailed(requestInfo, -1, "unknown");
                } else {
                    callback.onSuccess(destNews);
                    onSuccess(requestInfo, destNews.size());
                }
            }
        });
        thread.start();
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
