// Stand-in for the GDT (Tencent Youlianghui / union SDK 4.x): the SDK's native ad object. A plain
// placeholder ad: fixed texts, an icon and image that are a plain grey picture carried in the
// address itself (a data: URI, no server), not an app ad. Once bound, a tap on a click view
// gives onADClicked and the first showing of the container onADExposed, as in the SDK.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;

import java.util.ArrayList;
import java.util.List;

class NativeUnifiedADDataImpl implements NativeUnifiedADData {
    /** A 1x1 grey PNG. */
    private static final String PLACEHOLDER_IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGM4c+YMAATMAmU5mmUsAAAAAElFTkSuQmCC";

    private NativeADEventListener listener;
    private boolean exposed;

    @Override
    public String getTitle() {
        return "广告";
    }

    @Override
    public String getDesc() {
        return "广告占位内容";
    }

    @Override
    public String getIconUrl() {
        return PLACEHOLDER_IMAGE;
    }

    @Override
    public String getImgUrl() {
        return PLACEHOLDER_IMAGE;
    }

    @Override
    public List<String> getImgList() {
        List<String> images = new ArrayList<>();
        images.add(PLACEHOLDER_IMAGE);
        return images;
    }

    @Override
    public int getAdPatternType() {
        return 1;
    }

    @Override
    public boolean isAppAd() {
        return false;
    }

    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        for (View view : clickViews) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onADClicked();
                    }
                }
            });
        }
        // A posted runnable runs once the container is attached, i.e. when the ad is on screen.
        container.post(new Runnable() {
            @Override
            public void run() {
                if (!exposed && listener != null) {
                    exposed = true;
                    listener.onADExposed();
                }
            }
        });
    }

    @Override
    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }
}
