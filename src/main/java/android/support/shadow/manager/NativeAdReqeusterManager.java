/*
 * Chooses the requester for a request by its mode and type: server API requests go to the union or
 * DSP cache requester, and SDK requests go to a requester looked up by channel code.
 */
package android.support.shadow.manager;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.requester.AdRequester;
import android.support.shadow.requester.DspCacheServerApiAdRequester;
import android.support.shadow.requester.RequestCallback;
import android.support.shadow.requester.TouTiaoAdRequester;
import android.support.shadow.requester.TouTiaoVerticalAdRequester;
import android.support.shadow.requester.UnionServerApiAdRequester;

import com.android.ots.flavor.gdt.GdtNewsRequester;

import java.util.HashMap;
import java.util.Map;

public class NativeAdReqeusterManager implements RequesterManager<NewsEntity> {
    /**
     * These requesters are static, so every instance shares the same requester objects.
     */
    private static Map<String, AdRequester<NewsEntity>> sdkRequesterMap = new HashMap<>();
    private static AdRequester<NewsEntity> dspCacheServerApiAdRequester = new DspCacheServerApiAdRequester();
    private static AdRequester<NewsEntity> unionServerApiAdRequester = new UnionServerApiAdRequester();

    static {
        sdkRequesterMap.put("gdtsdk", new GdtNewsRequester());
        sdkRequesterMap.put("jinrisdk", new TouTiaoAdRequester());
        sdkRequesterMap.put("jinriverticalvideo", new TouTiaoVerticalAdRequester());
    }

    @Override
    public void request(RequestInfo requestInfo, RequestCallback<NewsEntity> callback) {
        AdRequester<NewsEntity> requester = null;
        // Example: mode SERVER_API with type dsp2 uses the DSP cache requester; any mode other
        // than SERVER_API or SDK finds no requester.
        if ("SERVER_API".equals(requestInfo.mode)) {
            if ("union".equals(requestInfo.type)) {
                requester = unionServerApiAdRequester;
            } else {
                requester = dspCacheServerApiAdRequester;
            }
        } else if ("SDK".equals(requestInfo.mode)) {
            requester = sdkRequesterMap.get(requestInfo.type);
        }

        if (requester != null) {
            requester.doRequest(requestInfo, callback);
        } else {
            // With no requester the callback still reports, as an empty success, so roll's counter
            // is decremented and the next plan can start.
            callback.onSuccess(null);
        }
    }
}
