/*
 * Attaches a native ad from the com.qq.e SDK, held on a NewsEntity, to an on-screen
 * NativeAdContainer. bind first calls the SDK's bindAdToView and then adjusts the container's
 * children. For app ads it also asks SdkDownloadStatusListenerManager for a download-status
 * listener. Finally it installs a NativeADEventListener that sends exposures and clicks to
 * GdtAdReporter and status changes to that listener. bind returns false, without touching the
 * view, when the entity or container is the wrong kind; isGdtNativeAd lets callers check the
 * entity first.
 */
package com.android.ots.flavor.gdt;

import android.content.Context;
import android.support.shadow.bean.MaterialBean;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.interfaces.IGDTAdListener;
import android.support.shadow.model.RequestInfo;
import android.support.shadow.report.sdk.SdkDownloadStatusListenerManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class GdtNativeAdBinder {
    public static boolean isGdtNativeAd(NewsEntity newsEntity) {
        return newsEntity != null && newsEntity.getLocalThirdPartyAdEntity() instanceof NativeUnifiedADData;
    }

    /**
     * This overload passes a null click listener, so clicks are only reported and no extra
     * callback runs.
     */
    public static boolean bind(final Context context, final NewsEntity entity, List<View> clickableViews,
                               ViewGroup group, FrameLayout.LayoutParams layoutParams) {
        return bind(context, entity, clickableViews, group, layoutParams, null);
    }

    public static boolean bind(final Context context, final NewsEntity entity, List<View> clickableViews,
                               ViewGroup group, FrameLayout.LayoutParams layoutParams, final IGDTAdListener adListener) {
        boolean bindSuccess = false;
        // The container must be the SDK's NativeAdContainer. Any other ViewGroup leaves
        // bindSuccess false.
        if (entity != null && group instanceof NativeAdContainer) {
            Object localThirdPartyAdEntity = entity.getLocalThirdPartyAdEntity();
            if (localThirdPartyAdEntity != null && localThirdPartyAdEntity instanceof NativeUnifiedADData) {
                final NativeAdContainer nativeAdContainer = (NativeAdContainer) group;
                final NativeUnifiedADData adData = (NativeUnifiedADData) localThirdPartyAdEntity;
                // clickableViews are handed to the SDK here, and the SDK becomes responsible for
                // click handling on them.
                adData.bindAdToView(context, nativeAdContainer, layoutParams, clickableViews);

                // 绑定后若末尾多出 ImageView，则移除
                if (group.getChildCount() > 2) {
                    View lastChild = group.getChildAt(group.getChildCount() - 1);
                    if (lastChild instanceof ImageView) {
                        group.removeView(lastChild);
                    }
                }

                // 隐藏容器中的第二个子视图
                if (group.getChildCount() > 1) {
                    View view = group.getChildAt(1);
                    view.setVisibility(View.GONE);
                }

                final GdtDownloadListener gdtDownloadListener;
                // Only app ads get a download listener. Its inputs come from the entity's
                // materialBean and requestInfo, and null is passed for any part that is missing.
                if (adData.isAppAd()) {
                    final MaterialBean materialBean = entity.materialBean;
                    final RequestInfo requestInfo = entity.requestInfo;
                    gdtDownloadListener = SdkDownloadStatusListenerManager.getInstance().maybeCreateDownloadStatusListener(
                            adData,
                            materialBean == null ? null : materialBean.packageName,
                            requestInfo == null ? null : requestInfo.batch,
                            requestInfo == null ? null : requestInfo.posid,
                            materialBean == null ? null : materialBean.ad_id
                    );
                } else {
                    gdtDownloadListener = null;
                }
                // The anonymous listener captures group and entity, so exposures and clicks are
                // reported against the view bound here.
                adData.setNativeAdEventListener(new NativeADEventListener() {
                    @Override
                    public void onADExposed() {
                        GdtAdReporter.report(2, group, entity);
                    }

                    @Override
                    public void onADClicked() {
                        // The click is reported before adListener is notified. adListener is null
                        // when the five-argument overload was used, hence the check.
                        GdtAdReporter.report(1, group, entity);
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onADError(AdError adError) {
                        //Not Used
                    }

                    @Override
                    public void onADStatusChanged() {
                        // The null check covers non-app ads, and any case where the manager
                        // returned no listener.
                        if (gdtDownloadListener != null) {
                            gdtDownloadListener.onADStatusChanged();
                        }
                    }
                });
                // Set only once the listener is installed. Every early exit above returns false.
                bindSuccess = true;
            }
        }
        return bindSuccess;
    }
}
