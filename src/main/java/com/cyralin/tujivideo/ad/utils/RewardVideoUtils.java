/*
 * Picks a reward-video slot from the ad position in an AdDotBean and loads it through
 * RewardvideoUtils, passing the outcome to a CallRewardVideoListener: the verification result
 * arrives as videoClose and a failure as error. The bean is held in a static field, so each call
 * replaces the one before.
 */
package com.cyralin.tujivideo.ad.utils;

import android.app.Activity;
import android.support.shadow.rewardvideo.RewardvideoUtils;
import android.support.shadow.rewardvideo.listener.RewardVideoAdListener;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.cyralin.tujivideo.ad.interfaces.CallRewardVideoListener;
import com.cyralin.tujivideo.bean.AdDotBean;

public abstract class RewardVideoUtils {
    private static final String TAG = "RewardVideoUtils";
    private static RewardVideoAD rewardVideoAD;

    private static AdDotBean mAdDotBean;
    private static String advid;
    private static boolean mHasShowDownloadActive = false;
    private static boolean isError = false;

    /**
     * 展示激励视频广告
     *
     * @param activity
     * @param callRewardVideoListener
     * @param adType
     * @param adDotBean
     */
    public static void callRewardVideo(final Activity activity, final CallRewardVideoListener callRewardVideoListener, int adType, AdDotBean adDotBean) {
        // Stored before the argument checks, so even a call that then throws leaves this bean as
        // the shared one.
        mAdDotBean = adDotBean;
        // adDotBean is not checked here, yet its adposition is read next; a null bean, or a null
        // position reaching the string switch, throws NullPointerException.
        if (activity == null || callRewardVideoListener == null) {
            throw new RuntimeException("Activity和CallRewardVideoListener不能为null");
        }

        //根据广告位选择激励视频位
        String mSlotId;
        // Example: "zxqp_fb" maps to "rewardvideolc", while an unlisted position such as "abc"
        // falls to "rewardvideotaskl", which differs from "rewardvideotask" only by its last
        // letter.
        switch (adDotBean.getAdposition()) {
            case "jbdjs_fb":
                mSlotId = "rewardvideotimer";
                break;
            case "yxqp_fb":
            case "zxqp_fb":
            case "zsqp_fb":
            case "ysqp_fb":
                mSlotId = "rewardvideolc";
                break;
            case "lqjb_fb":
                mSlotId = "rewardvideocash";
                break;
            case "bsdh_csx":
                mSlotId = "rewardvideoexchange";
                break;
            case "qd_fb":
                mSlotId = "rewardvideoch";
                break;
            case "看福利视频赚金币":
                mSlotId = "rewardvideotask";
                break;
            case "看视频报名赛事":
                mSlotId = "rewardvideochal";
                break;
            case "动动":
                mSlotId = "rewardvideosport";
                break;
            // These named task positions fall through to the default slot, so listing them only
            // names them.
            case "每日报名达标赛":
            case "目标步数":
            case "邀请好友赚金币":
            case "填写邀请码":
            case "填写身体数据":
            case "绑定微信号":
            case "开启签到提醒":
            case "完成第一笔提现奖励":
            case "每日分享":
            case "绑定手机号":
            default:
                mSlotId = "rewardvideotaskl";
                break;
        }

        //加载激励视频广告
        RewardvideoUtils.loadAd(activity, mSlotId, new RewardVideoAdListener() {
            // The verification flag is passed as videoClose(verify), so one call tells the
            // listener both that the video closed and whether the reward was verified.
            @Override
            public void onRewardVerify(boolean verify) {
                callRewardVideoListener.videoClose(verify);
            }

            @Override
            public void onError() {
                callRewardVideoListener.error();
            }
        });
    }
}
