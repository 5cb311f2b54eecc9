// Stand-in for the GDT (Tencent Youlianghui / union SDK 4.x) NativeUnifiedADData: one self-rendered
// native ad.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.List;

public interface NativeUnifiedADData {
    String getTitle();

    String getDesc();

    String getIconUrl();

    String getImgUrl();

    List<String> getImgList();

    /** 1 two images + text, 2 video, 3 three images, 4 one image + text. */
    int getAdPatternType();

    boolean isAppAd();

    /** 0 not installed, 1 installed, 2 update, 4 downloading, 8 downloaded, 16 failed. */
    int getAppStatus();

    void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                      List<View> clickViews);

    void setNativeAdEventListener(NativeADEventListener listener);
}
