/*
 * Hashes UTF-8 text with MD5 into lowercase hex, either all 32 characters or the middle 16.
 */
package com.cyralin.tujivideo.utils;

import java.security.MessageDigest;

/**
 * MD5 工具类
 */
public class MD5Utils {

    /**
     * 32 位小写 MD5
     */
    public static String getMD5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(text.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking with 0xff gives 0–255, so a negative byte still prints as two hex
                // digits; -1 becomes "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure, including a null text, yields an empty string.
            return "";
        }
    }

    /**
     * 16 位 MD5：32 位结果的第 9 到 24 位
     */
    public static String getMD5_16(String text) {
        String md5 = getMD5(text);
        // substring(8, 24) takes characters 8 to 23. An empty failure result passes through
        // unchanged.
        return md5.length() == 32 ? md5.substring(8, 24) : md5;
    }
}
