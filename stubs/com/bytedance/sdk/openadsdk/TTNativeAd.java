// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x) TTNativeAd: a self-rendered feed ad.
package com.bytedance.sdk.openadsdk;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public interface TTNativeAd {
    String getTitle();

    String getDescription();

    String getButtonText();

    String getSource();

    TTImage getIcon();

    List<TTImage> getImageList();

    /** 2 small image, 3 large image, 4 group of images, 5 video, 15 vertical video, 16 vertical image. */
    int getImageMode();

    /** 2 browser, 3 landing page, 4 download, 5 dial. */
    int getInteractionType();

    void setDownloadListener(TTAppDownloadListener listener);

    void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                    AdInteractionListener listener);

    interface AdInteractionListener {
        void onAdClicked(View view, TTNativeAd ad);

        void onAdCreativeClick(View view, TTNativeAd ad);

        void onAdShow(TTNativeAd ad);
    }
}
