// Stand-in for the CSJ (Pangle / bytedance open ad SDK 2.5.x) TTNativeExpressAd. The app only uses
// it as a type; no express ad is ever loaded.
package com.bytedance.sdk.openadsdk;

public interface TTNativeExpressAd {
}
