/*
 * Wraps request parameters into one encrypted string and unwraps encrypted server replies.
 * Encoding serializes the map to a JSON object and passes it to EncryptUtils. Decoding takes the
 * "code" field from a JSON reply, decrypts it and also saves the plaintext in the RequestStore
 * singleton. Both methods catch every Throwable and return "" on failure.
 */
package com.pelraria.business.encrypt;

import com.pelraria.business.common.store.RequestStore;
import com.pelraria.business.utils.EncryptUtils;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求参数编码器
 *
 * 负责将业务请求参数转换为密文传输格式，以及解码服务端响应。
 */
public class ParamCodec {

    /**
     * 将请求参数编码为密文格式
     *
     * @param params 原始请求参数
     * @return 编码后的密文字符串
     */
    public static String toShieldedParams(Map<String, String> params) {
        String result = "";
        try {
            JSONObject payload = new JSONObject();
            Set<Map.Entry<String, String>> entries = params.entrySet();
            for (Map.Entry<String, String> entry : entries) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Null values are sent as the literal text "null", so their keys stay in the JSON;
                // entries with a null key are dropped.
                if (value == null) {
                    value = "null";
                }
                if (key != null) {
                    try {
                        payload.put(key, value);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            result = EncryptUtils.getShieldedParams(payload.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 解码服务端密文响应
     *
     * @param response 服务端加密响应
     * @return 解密后的明文数据
     */
    public static String decodeResponse(String response) {
        String result = "";
        try {
            JSONObject responseObj = new JSONObject(response);
            // optString gives "" when "code" is absent.
            String responseCode = responseObj.optString("code");
            String decrypted = EncryptUtils.decodeCommonHttpReq(responseCode);

            // 保存解密结果
            RequestStore store = RequestStore.getInstance();
            // Saved before returning; if decryption throws, nothing is saved and the caller gets
            // "".
            store.save(decrypted);

            result = decrypted;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }
}
