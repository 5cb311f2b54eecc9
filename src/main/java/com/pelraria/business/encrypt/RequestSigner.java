/*
 * Turns a parameter map into a signed form. It adds a random sxid and a millisecond ts, encrypts
 * the accid and imei values, serializes the map to JSON and asks EncryptUtils for a
 * "body#signature" string. When that string contains '#', the result holds only bp and sign;
 * otherwise the enriched map itself is returned. The caller's map is modified in place either way.
 */
package com.pelraria.business.encrypt;

import android.text.TextUtils;

import com.pelraria.business.utils.EncryptUtils;
import com.pelraria.lib.common.utils.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 网络请求签名构建器
 *
 * 根据业务参数生成以下安全字段:
 * - sxid: 每次请求随机生成的标识
 * - ts: 时间戳
 * - bp: 请求体加密参数
 * - sign: 请求签名
 */
public class RequestSigner {

    /**
     * 构建签名后的请求参数
     *
     * @param rawParams 原始业务参数
     * @return 签名成功时只含 bp 与 sign，否则为补充字段后的原始参数
     */
    public static Map<String, String> signParams(Map<String, String> rawParams) {
        Map<String, String> signedParams = new HashMap<>();

        // 附加请求标识
        String sessionId = generateSessionId();
        // These puts write into the caller's map and overwrite any sxid or ts already there.
        rawParams.put("sxid", sessionId);

        // 附加时间戳
        String timestamp = String.valueOf(System.currentTimeMillis());
        rawParams.put("ts", timestamp);

        // 加密敏感字段
        if (rawParams.containsKey("accid")) {
            String accid = rawParams.get("accid");
            // A key that is present with a null or empty value passes through encryptValue
            // unchanged.
            rawParams.put("accid", encryptValue(accid));
        }
        if (rawParams.containsKey("imei")) {
            String imei = rawParams.get("imei");
            rawParams.put("imei", encryptValue(imei));
        }

        // 构建签名载荷
        String payload = JsonUtils.toJson(rawParams);
        String signature = "";
        if (!TextUtils.isEmpty(payload)) {
            signature = EncryptUtils.encryptBPSgin(payload);
        }

        if (!TextUtils.isEmpty(signature) && signature.contains("#")) {
            String[] parts = signature.split("#");
            String encodedBody = null;
            try {
                // Encoded twice, so a space becomes "+" and then "%2B": "a b" gives "a+b", then
                // "a%2Bb".
                encodedBody = URLEncoder.encode(parts[0], "utf-8");
                encodedBody = URLEncoder.encode(encodedBody, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            signedParams.put("bp", "" + encodedBody);
            signedParams.put("sign", "" + parts[1]);
            // Replaces the enriched map, so none of the original keys are returned in this case.
            rawParams = signedParams;
        }
        return rawParams;
    }

    private static String encryptValue(String raw) {
        if (!TextUtils.isEmpty(raw)) {
            return EncryptUtils.encryptParam(raw);
        }
        return raw;
    }

    private static String generateSessionId() {
        String uuid = String.valueOf(UUID.randomUUID());
        if (!TextUtils.isEmpty(uuid) && uuid.contains("-")) {
            // A 36-character UUID loses its four hyphens, leaving 32 hex characters.
            uuid = uuid.replaceAll("-", "");
        }
        return nullIfEmpty(uuid);
    }

    private static String nullIfEmpty(String str) {
        // Empty input becomes the four-letter text "null", not a null reference.
        return TextUtils.isEmpty(str) ? "null" : str;
    }
}
