/*
 * String helpers that never throw on null or empty input: trim maps null to "", and each parser
 * trims its input first. On empty or malformed text a parser returns 0, or the given default for
 * parseInt.
 */
package com.pelraria.lib.common.utils;

/**
 * String helpers: empty checks and lenient number parsing (a bad or empty value gives 0 or the
 * given default instead of an exception).
 */
public class StringUtils2 {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static String trim(String str) {
        return str == null ? "" : str.trim();
    }

    public static int parseInt(String str) {
        return parseInt(str, 0);
    }

    /**
     * " 42 " parses as 42 because of the trim. "4.2", "abc" or a value beyond int range all make
     * Integer.parseInt throw, so def is returned.
     */
    public static int parseInt(String str, int def) {
        if (isEmpty(str)) {
            return def;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /**
     * Boxes the int result, so it is never null; bad input gives 0.
     */
    public static Integer parseInteger(String str) {
        return parseInt(str, 0);
    }

    /**
     * Same rules as parseInt, with long range and a fixed 0 default.
     */
    public static long parseLong(String str) {
        if (isEmpty(str)) {
            return 0L;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    public static float parseFloat(String str) {
        if (isEmpty(str)) {
            return 0f;
        }
        try {
            return Float.parseFloat(str.trim());
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public static double toDouble(String str) {
        if (isEmpty(str)) {
            return 0d;
        }
        try {
            return Double.parseDouble(str.trim());
        } catch (NumberFormatException e) {
            return 0d;
        }
    }
}
