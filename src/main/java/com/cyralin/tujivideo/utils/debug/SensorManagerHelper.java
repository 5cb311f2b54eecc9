/*
 * In debug builds, the first init creates one shake listener that opens the test page on each
 * shake; later calls and release builds do nothing.
 */
package com.cyralin.tujivideo.utils.debug;

import android.content.Context;

import com.cyralin.tujivideo.router.Router;
import com.cyralin.tujivideo.utils.ConfigUtils;
import com.cyralin.tujivideo.utils.Constant;

/**
 * 调试版本摇一摇打开测试页
 */
public class SensorManagerHelper {
    private static com.cyralin.tujivideo.utils.SensorManagerHelper helper;

    public static void init(Context context) {
        // A set helper makes init run only once, so repeated calls do not register more listeners.
        if (!ConfigUtils.isDebug || helper != null) return;
        // 构造时就开始监听
        helper = new com.cyralin.tujivideo.utils.SensorManagerHelper(context);
        helper.setOnShakeListener(new com.cyralin.tujivideo.utils.SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                Router.build(Constant.ARounterPath.TEST_PATH).navigation();
            }
        });
    }
}
