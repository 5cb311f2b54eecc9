/*
 * True only for null or zero length; text made only of whitespace counts as non-empty.
 */
package com.qmtv.lib.util;

/**
 * String checks.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
