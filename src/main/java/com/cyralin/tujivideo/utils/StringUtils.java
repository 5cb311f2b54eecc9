/*
 * Null-tolerant string checks and int parsing; each method treats null as empty or blank instead
 * of throwing.
 */
package com.cyralin.tujivideo.utils;

/**
 * 字符串工具类
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 为空或者是字符串"null"
     */
    public static boolean isNull(String str) {
        // " null " and "NULL" count too, because the text is trimmed and case is ignored.
        return isEmpty(str) || "null".equalsIgnoreCase(str.trim());
    }

    /**
     * 为空或者只有空白字符
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 是否是纯数字（非负整数）
     */
    public static boolean checkNum(String str) {
        // \d+ after trimming accepts " 12 " but rejects "-1", "1.5" and "+3".
        return !isBlank(str) && str.trim().matches("\\d+");
    }

    public static int toInt(String str) {
        return toInt(str, 0);
    }

    public static int toInt(String str, int defValue) {
        if (isBlank(str)) return defValue;
        try {
            // Values outside the int range, such as "3000000000", throw NumberFormatException and
            // give defValue.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
