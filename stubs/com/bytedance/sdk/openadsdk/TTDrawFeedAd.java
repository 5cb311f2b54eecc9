// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x) TTDrawFeedAd: a full-screen vertical
// ("draw") feed ad.
package com.bytedance.sdk.openadsdk;

public interface TTDrawFeedAd extends TTFeedAd {
}
