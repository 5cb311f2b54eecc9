/*
 * Requests one splash ad on a new DspInstantThread and hands the first returned entity, tagged
 * with its request, to the caller's callback.
 */
package android.support.shadow.splash.model;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.DspCallback;
import android.support.shadow.model.DspInstantThread;
import android.support.shadow.model.RequestInfo;

import java.util.List;

public class OriSplashModel {

    public void pullSplashAd(String adType, final RequestInfo requestInfo, final PullSplashCallback callback) {
        if (requestInfo != null) {
            requestInfo.version = 2;
            // An adType of "union" sends reqtype "1"; any other value, null included, sends "0".
            requestInfo.reqtype = "union".equals(adType) ? "1" : "0";

            new DspInstantThread(requestInfo, new DspCallback() {
                @Override
                public void onComplete(List<NewsEntity> newsEntities) {
                    // 对数据进行加工
                    if (callback != null) {
                        // A null or empty result reaches the callback as null, and entities after
                        // the first are dropped. A null requestInfo starts nothing, so the
                        // callback is never called.
                        if(newsEntities != null && !newsEntities.isEmpty()) {
                            newsEntities.get(0).requestInfo = requestInfo;
                            callback.onResult(newsEntities.get(0));
                        } else {
                            callback.onResult(null);
                        }
                    }
                }
            }).start();
        }
    }

    public interface PullSplashCallback {
        void onResult(NewsEntity newsEntity);
    }
}
