// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x): the SDK's feed ad object. A plain
// placeholder ad: fixed texts, an icon and one image of the accepted size that are a plain grey
// picture carried in the address itself (a data: URI, no server), and a landing-page interaction
// (never a download). Clicks on the registered views and the first showing of the
// container go to the listener, as in the SDK.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class NativeAdImpl implements TTDrawFeedAd {
    /** A 1x1 grey PNG. */
    private static final String PLACEHOLDER_IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c+YMAATMAmU5mmUsAAAAAElFTkSuQmCC";

    private final Context context;
    private final int imageMode;
    private final List<TTImage> images = new ArrayList<>();
    private TTAppDownloadListener downloadListener;
    private View adView;
    private boolean shown;

    NativeAdImpl(Context context, AdSlot slot, int imageMode) {
        this.context = context;
        this.imageMode = imageMode;
        images.add(new TTImage(slot.imgAcceptedWidth, slot.imgAcceptedHeight, PLACEHOLDER_IMAGE));
    }

    @Override
    public String getTitle() {
        return "广告";
    }

    @Override
    public String getDescription() {
        return "广告占位内容";
    }

    @Override
    public String getButtonText() {
        return "查看详情";
    }

    @Override
    public String getSource() {
        return "广告";
    }

    @Override
    public TTImage getIcon() {
        return new TTImage(1, 1, PLACEHOLDER_IMAGE);
    }

    @Override
    public List<TTImage> getImageList() {
        return images;
    }

    @Override
    public int getImageMode() {
        return imageMode;
    }

    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdClicked(v, NativeAdImpl.this);
                }
            });
        }
        for (View view : creativeViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onAdCreativeClick(v, NativeAdImpl.this);
                }
            });
        }
        // A posted runnable runs once the container is attached, i.e. when the ad is on screen.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (!shown) {
                    shown = true;
                    listener.onAdShow(NativeAdImpl.this);
                }
            }
        });
    }

    /** The video view: a plain placeholder text. */
    @Override
    public View getAdView() {
        if (adView == null) {
            TextView placeholder = new TextView(context);
            placeholder.setText("视频广告");
            placeholder.setTextColor(Color.WHITE);
            placeholder.setBackgroundColor(Color.DKGRAY);
            placeholder.setGravity(Gravity.CENTER);
            placeholder.setMinHeight(400);
            adView = placeholder;
        }
        return adView;
    }
}
