/*
 * Callback handed each PatchResult; TinkerServerResultService posts it to the main thread.
 */
package com.tordavex.sdk.tinker.d;

import com.tencent.tinker.lib.service.PatchResult;

/**
 * 补丁合成结果的回调
 */
public interface a {
    void a(PatchResult result);
}
