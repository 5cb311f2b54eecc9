// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x) TTFeedAd: a feed ad that can carry
// its own (video) view.
package com.bytedance.sdk.openadsdk;

import android.view.View;

public interface TTFeedAd extends TTNativeAd {
    View getAdView();
}
