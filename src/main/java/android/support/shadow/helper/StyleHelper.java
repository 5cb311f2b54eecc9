/*
 * Fetches a style configuration from the server with the device OS and app version, decodes the
 * reply and parses it into a StyleBean, and stores its reward video style as an int in
 * PreferenceStore, where getRewardVideoStyle reads it back.
 */
package android.support.shadow.helper;

import android.support.shadow.bean.StyleBean;
import android.text.TextUtils;

import com.pelraria.business.Constants;
import com.pelraria.business.app.info.DeviceInfo;
import com.pelraria.business.encrypt.ParamCodec;
import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.http.HttpRequester;
import com.pelraria.business.http.ResponseCallback;
import com.pelraria.lib.common.utils.JsonUtils;

import java.util.HashMap;

public class StyleHelper {
    private static final String REWARD_VIDEO_STYLE_KEY = "reward_video_style";

    /**
     * 从服务端拿样式信息
     */
    public static void getStyleFromServer() {
        HashMap<String, String> params = new HashMap<>();
        params.put("os", DeviceInfo.getOs());
        params.put("appver", DeviceInfo.getAppVersion());
        HttpRequester.post(Constants.STYLE_INIT_URL, params, new ResponseCallback() {
            @Override
            public void onSuccess(String json) {
                // An empty decoded reply or an unparseable one leaves the stored style unchanged,
                // as does onFailure.
                String result = ParamCodec.decodeResponse(json);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                StyleBean styleBean = JsonUtils.fromJson(result, StyleBean.class);
                if (styleBean != null) {
                    saveRewardVideoStyle(styleBean.getRewardVideoStyle());
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * 获取激励视频样式
     */
    public static int getRewardVideoStyle() {
        // Returns 0 until a fetch has succeeded; after that the last saved value stays in place
        // even when later fetches fail.
        return PreferenceStore.getInt(REWARD_VIDEO_STYLE_KEY, 0);
    }

    /**
     * 保存激励视频样式
     */
    private static void saveRewardVideoStyle(int videoStyle) {
        PreferenceStore.putInt(REWARD_VIDEO_STYLE_KEY, videoStyle);
    }

}
