/*
 * Turns a draw-feed ad into a MaterialBean by handing it unchanged to the regular feed-ad
 * extraction.
 */
package android.support.shadow.utils;

import android.support.shadow.bean.MaterialBean;

import com.bytedance.sdk.openadsdk.TTDrawFeedAd;

/**
 * 信息流竖版视频广告, 可以播放视频的
 */
public class CSJ2532_TTDrawFeedAd {

    public static MaterialBean extract(TTDrawFeedAd ttDrawFeedAd) {
        return CSJ2532_TTFeedAd.extract(ttDrawFeedAd);
    }
}
