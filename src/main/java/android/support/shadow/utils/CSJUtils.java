/*
 * Helpers for NewsEntity items whose third-party ad object is an SDK native ad. They classify
 * layout from the entity's image lists and check the ad's image mode. They also bind ad views so
 * that clicks and shows reach both the caller's listener and CSJMonitor, and they place a feed
 * ad's own view into a container. registerAdViewIfJinri does nothing unless isJinriNativeAd
 * passes. The fillWith methods cast the ad object to TTFeedAd without checking it.
 */
package android.support.shadow.utils;

import android.support.shadow.bean.Image;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.IJinriAdListener;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.monitor.third.CSJMonitor;
import android.support.shadow.report.sdk.SdkDownloadStatusListenerManager;
import android.view.View;
import android.view.ViewGroup;

import com.android.ots.flavor.gdt.GdtDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CSJUtils {

    /**
     * True for one or two mini images. Three or more make it a three-image ad instead, so this
     * check and isThreeImgAd never both hold for one entity.
     */
    public static boolean isOneImgAd(NewsEntity newsEntity) {
        List<Image> itemThumbnail = newsEntity.getMiniimg();
        return (itemThumbnail != null && !itemThumbnail.isEmpty() && itemThumbnail.size() < 3);
    }

    public static boolean isThreeImgAd(NewsEntity newsEntity) {
        List<Image> itemThumbnail = newsEntity.getMiniimg();
        return (itemThumbnail != null && itemThumbnail.size() >= 3);
    }

    /**
     * This reads a different list from the two checks above, so an entity can be both a big-image
     * ad and a one- or three-image ad.
     */
    public static boolean isBigImgAd(NewsEntity newsEntity) {
        List<Image> itemBigPic = newsEntity.getLbimg();
        return (itemBigPic != null && itemBigPic.size() >= 1);
    }

    public static boolean isBigVideoAd(Object object) {
        if (object == null) {
            return false;
        }
        if (object instanceof TTNativeAd) {
            TTNativeAd nativeAd = (TTNativeAd) object;
            // 5: video image mode
            if (nativeAd.getImageMode() == 5) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * Wraps the single view in a one-element array and delegates to the array overload.
     */
    public static void registerAdViewIfJinri(final NewsEntity newsEntity, final ViewGroup adContainer, View view, final IJinriAdListener listener) {
        registerAdViewIfJinri(newsEntity, adContainer, new View[]{view}, listener);
    }

    public static void registerAdViewIfJinri(final NewsEntity newsEntity, final ViewGroup adContainer, View[] views, final IJinriAdListener listener) {
        if (!isJinriNativeAd(newsEntity)) {
            return;
        }

        // Both lists hold the same views but are separate ArrayLists, so a change to one does not
        // reach the other.
        List<View> clickViewList = new ArrayList<>(Arrays.asList(views));
        List<View> creativeViewList = new ArrayList<>(Arrays.asList(views));

        final TTNativeAd nativeAd = (TTNativeAd) newsEntity.getLocalThirdPartyAdEntity();
        /*调起下载*/
        if (nativeAd.getInteractionType() == 4) {
            MaterialBean materialBean = newsEntity.materialBean;
            RequestInfo requestInfo = newsEntity.requestInfo;
            // Missing material or request info is passed as null values rather than skipped. The
            // manager may return null, and then no download listener is set.
            GdtDownloadListener downloadListener = SdkDownloadStatusListenerManager.getInstance().maybeCreateDownloadStatusListener(
                    nativeAd,
                    materialBean == null ? null : materialBean.packageName,
                    requestInfo == null ? null : requestInfo.batch,
                    requestInfo == null ? null : requestInfo.posid,
                    materialBean == null ? null : materialBean.ad_id
            );
            if (downloadListener != null) {
                nativeAd.setDownloadListener(downloadListener);
            }
        }
        // Each callback first forwards to the optional listener and then reports to CSJMonitor.
        // Both click kinds send 1 with the clicked view, and a show sends 2 with no view.
        nativeAd.registerViewForInteraction(adContainer, clickViewList, creativeViewList, new TTNativeAd.AdInteractionListener() {

            @Override
            public void onAdClicked(View clickView, TTNativeAd nativeAd) {
                if (listener != null) {
                    listener.onAdClicked(clickView);
                }
                CSJMonitor.onEvent(1, clickView, newsEntity);
            }

            @Override
            public void onAdCreativeClick(View clickView, TTNativeAd nativeAd) {
                if (listener != null) {
                    listener.onAdCreativeClick(clickView);
                }
                CSJMonitor.onEvent(1, clickView, newsEntity);
            }

            @Override
            public void onAdShow(TTNativeAd nativeAd) {
                if (listener != null) {
                    listener.onAdShow();
                }
                CSJMonitor.onEvent(2, null, newsEntity);
            }
        });
    }

    /**
     * Returns false for a null entity and for a null or non-native ad object, since instanceof is
     * false for null.
     */
    public static boolean isJinriNativeAd(NewsEntity newsEntity) {
        if (newsEntity == null) {
            return false;
        }
        Object object = newsEntity.getLocalThirdPartyAdEntity();
        if (object instanceof TTNativeAd) {
            return true;
        }
        return false;
    }

    /**
     * Existing children are removed first, so the container holds only the ad view, at full width
     * and its own height. The cast throws ClassCastException when the ad object is not a TTFeedAd.
     */
    public static void fillWithVideoView(ViewGroup container, NewsEntity newsEntity) {
        TTFeedAd nativeAd = (TTFeedAd) newsEntity.getLocalThirdPartyAdEntity();
        View adView = nativeAd.getAdView();
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        container.addView(adView, layoutParams);
    }

    public static void fillWithVideoViewWithoutLp(ViewGroup container, NewsEntity newsEntity) {
        TTFeedAd nativeAd = (TTFeedAd) newsEntity.getLocalThirdPartyAdEntity();
        View adView = nativeAd.getAdView();
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // Without explicit layout params, ViewGroup.addView uses the container's generated default
        // params.
        container.addView(adView);
    }
}
