/*
 * Forwards exposure-log fields unchanged to ActLogUploader.report, in the same argument order.
 */
package com.cyralin.tujivideo.utils;

import com.pelraria.business.log.upload.ActLogUploader;

/**
 * 页面元素进入屏幕时上报曝光日志
 */
public class WalkIntoScreenUtil {

    public static void portActionLog(String entryId, String entryType, String actId, String subActId, String materialId, String actType) {
        ActLogUploader.report(entryId, entryType, actId, subActId, materialId, actType);
    }
}
