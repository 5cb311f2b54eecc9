/*
 * Carries one reward-video request from loading to display: the loader fills requestInfo and
 * rewardVideoCallback, then calls onStartRequest and either onCache or onError, and later onShow,
 * onClick and onClose. onCache passes the cached ad to the callback, builds its MaterialBean and,
 * when the mode is "SDK", records a successful request; onError notifies the callback and records
 * the failure under the same condition. Show and click reports reuse this session's single
 * NewsEntity, filled from the cached ad's MaterialBean, so rewardVideoCacheInfo must be assigned,
 * and normally onCache already run, before either is called.
 */
package android.support.shadow.rewardvideo.helper;

import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.helper.StyleHelper;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.report.SdkRecorder;
import android.support.shadow.rewardvideo.bean.RewardVideoCacheInfo;
import android.support.shadow.rewardvideo.listener.RewardVideoCallback;
import android.support.shadow.utils.CSJ2532_TTRewardVideoAd;

import com.android.ots.flavor.gdt.GdtMaterialHelper;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

//创建请求时需创建一个实例对象，本实例对象可以持有请求信息，以及当次请求的所有回调
public class RewardVideoRequestSession<T> {
    public RequestInfo requestInfo;
    public RewardVideoCallback rewardVideoCallback;
    public RewardVideoCacheInfo<T> rewardVideoCacheInfo;

    private NewsEntity newsEntity = new NewsEntity();

    public void onClose() {
        if (rewardVideoCallback != null) {
            rewardVideoCallback.onAdClose(true);
        }
    }

    public void onStartRequest() {
        SdkRecorder.reportLauncheRequest(requestInfo);
    }

    /**
     * Does nothing until rewardVideoCacheInfo is assigned; requestInfo must also be set, because
     * its mode is read directly here and in onError.
     */
    public void onCache() {
        if (rewardVideoCacheInfo != null) {
            if (rewardVideoCallback != null) {
                rewardVideoCallback.onVideoDownloadSuccess(rewardVideoCacheInfo);
            }

            //封装成materialBean，供上报统计使用
            rewardVideoCacheInfo.materialBean = extract(rewardVideoCacheInfo);

            //投放的sdk需要上报请求成功
            if ("SDK".equals(requestInfo.mode)) {
                SdkRecorder.reportFinishRequestSuccess(requestInfo, 1);
            }
        }
    }

    public void onError(int errorCode, String errorMsg) {
        if (rewardVideoCallback != null) {
            rewardVideoCallback.onError(errorMsg);
        }

        //投放的sdk需要上报本次的请求失败情况
        if ("SDK".equals(requestInfo.mode)) {
            SdkRecorder.reportFinishRequestFail(requestInfo, errorCode, errorMsg);
        }
    }

    public void onShow() {
        report(2);
    }

    public void onClick() {
        report(1);
    }

    /**
     * Tries GdtMaterialHelper's own check first, then TTRewardVideoAd; any other info type leaves
     * the MaterialBean null.
     */
    private MaterialBean extract(RewardVideoCacheInfo<T> rewardVideoCacheInfo) {
        MaterialBean materialBean = null;
        T info = rewardVideoCacheInfo.info;

        if (GdtMaterialHelper.isGdtAd(info)) {
            materialBean = GdtMaterialHelper.extractMaterial(info);
        } else if(info instanceof TTRewardVideoAd){
            materialBean = CSJ2532_TTRewardVideoAd.extract((TTRewardVideoAd)info);
        }
        return materialBean;
    }

    /**
     * Overwrites the fields of the one NewsEntity on every call; onShow passes action 2 and
     * onClick passes 1.
     */
    private void report(int action) {
        if (newsEntity != null) {
            newsEntity.materialBean = rewardVideoCacheInfo.materialBean;
            newsEntity.requestInfo = requestInfo;
            newsEntity.setIsFromQueue((rewardVideoCacheInfo == null ? false:rewardVideoCacheInfo.isFromQueue));

            int dialogStyle = StyleHelper.getRewardVideoStyle();
            // A style of 0 from StyleHelper is reported as 1; any other value passes through
            // unchanged.
            newsEntity.setDialogStyle(dialogStyle == 0 ? 1 : dialogStyle);
            SdkRecorder.report(action, newsEntity);
        }
    }


}
