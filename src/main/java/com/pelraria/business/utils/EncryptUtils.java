package com.pelraria.business.utils;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Transport encoding of the business requests. The wire format is Base64 (NO_WRAP) of the UTF-8
 * text; a signed body is "base64#md5hex(base64)". The server side uses the same format.
 */
public class EncryptUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * The JSON of all request parameters as sent in the single "params" field.
     */
    public static String getShieldedParams(String json) {
        return encode(json);
    }

    /**
     * The "code" field of a response back to its text.
     */
    public static String decodeCommonHttpReq(String code) {
        if (code == null || code.length() == 0) {
            return "";
        }
        return new String(Base64.decode(code, Base64.NO_WRAP), UTF8);
    }

    /**
     * "body#sign" for a JSON body: the encoded body and the MD5 of it.
     */
    public static String encryptBPSgin(String json) {
        String body = encode(json);
        return body + "#" + md5(body);
    }

    /**
     * One sensitive value (imei, account id).
     */
    public static String encryptParam(String value) {
        return encode(value);
    }

    private static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(UTF8), Base64.NO_WRAP);
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(UTF8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
