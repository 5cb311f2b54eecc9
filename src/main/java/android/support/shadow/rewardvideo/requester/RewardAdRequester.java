/*
 * Chooses an ad requester from a request's mode and type and delegates loading to it. Subclasses
 * implement doRequest to load, and native2Wrapper to finish the cache entry before it reaches
 * Callback. Requesters are shared static instances: one for server-API types and one per SDK type.
 * When nothing matches, the caller still gets onSuccess, but with null.
 */
package android.support.shadow.rewardvideo.requester;

import android.support.shadow.model.RequestInfo;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;

import com.android.ots.flavor.gdt.GdtRewardVideoRequester;

import java.util.HashMap;
import java.util.Map;

public abstract class RewardAdRequester<T> {

    /**
     * Receives the outcome of one request; onClose carries the ad's finish flag through unchanged.
     */
    public interface Callback {
        void onSuccess(RewardVideoCacheInfo rewardVideoCacheInfo);
        void onFail();
        void onClose(boolean isFinish);
    }

    private static RewardAdRequester dspAdRequester = new DspRewardAdRequester();


    /**
     * Keyed by requestInfo.type for mode "SDK"; an unknown type makes get return null, which falls
     * through to the null success below.
     */
    private static Map<String, RewardAdRequester> sdkRequesterMap = new HashMap<>();
    static {
        sdkRequesterMap.put("jinrisdk", new JinriRewardAdRequester());
        sdkRequesterMap.put("gdtsdk", new GdtRewardVideoRequester());
    }

    public static final void request(RequestInfo requestInfo, Callback callback) {

        RewardAdRequester rewardAdRequester = null;
        // requestInfo must be non-null, but mode and type may be null because the constants are
        // the receivers of equals. For example, mode "SERVER_API" with type "dsp2" picks the DSP
        // requester, while any other type leaves the requester null.
        if ("SERVER_API".equals(requestInfo.mode)) {
            if ("dsp".equals(requestInfo.type)
                    || "dsp2".equals(requestInfo.type)
                    || "union".equals(requestInfo.type)) {
                rewardAdRequester = dspAdRequester;
            }
        } else if ("SDK".equals(requestInfo.mode)) {
            rewardAdRequester = sdkRequesterMap.get(requestInfo.type);

        }

        if (rewardAdRequester != null) {
            rewardAdRequester.doRequest(requestInfo, callback);
            return;
        }

        // With no requester this is reported as success with null cache info, so Callback
        // implementations must accept null here; callback itself must be non-null on this path.
        callback.onSuccess(null);
    }

    /**
     * 请求广告
     */
    public abstract void doRequest(RequestInfo requestInfo, Callback callback);

    /**
     * native 转 wrapper
     * @param rewardVideoCache
     * @return
     */
    public abstract RewardVideoCacheInfo<T> native2Wrapper(RewardVideoCacheInfo<T> rewardVideoCache, RequestInfo requestInfo);

}
