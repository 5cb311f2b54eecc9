/*
 * Base for ad requesters: subclasses fetch raw ads of type T, convert each to R through
 * native2Wrapper, and call onSuccess or onFailed when done. Launch and finish statistics are
 * recorded only when the request's mode is "SDK"; other modes, including a null mode, skip
 * recording.
 */
package android.support.shadow.requester;

import android.support.shadow.model.RequestInfo;
import android.support.shadow.report.SdkRecorder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractAdRequester<R, T> implements AdRequester<R> {
    /**
     * Subclasses call this first, so the launch is recorded before their own request starts.
     */
    @Override
    public void doRequest(RequestInfo requestInfo, RequestCallback<R> callback) {
        if ("SDK".equals(requestInfo.mode)) {
            SdkRecorder.reportLauncheRequest(requestInfo);
        }
    }

    /** 转换为本SDK的事件管理 */
    protected List<R> natives2Wrappers(List<T> natives, RequestInfo requestInfo) {
        // Returns a new list even for null or empty input, and leaves out natives that
        // native2Wrapper maps to null, so the result may be shorter than the input.
        ArrayList<R> destNews = new ArrayList<>();
        if (natives == null || natives.size() <= 0) {
            return destNews;
        }
        for (T aNative : natives) {
            R wrapper = native2Wrapper(aNative, requestInfo);
            if (wrapper != null) {
                destNews.add(wrapper);
            }
        }
        return destNews;
    }

    /**
     * Returning null drops that entry from natives2Wrappers.
     */
    public abstract R native2Wrapper(T aNative, RequestInfo requestInfo);

    public void onSuccess(RequestInfo requestInfo, int size) {
        if ("SDK".equals(requestInfo.mode)) {
            SdkRecorder.reportFinishRequestSuccess(requestInfo, size);
        }
    }

    public void onFailed(RequestInfo requestInfo, int code, String codeStr) {
        if ("SDK".equals(requestInfo.mode)) {
            SdkRecorder.reportFinishRequestFail(requestInfo, code, codeStr);
        }
    }
}
