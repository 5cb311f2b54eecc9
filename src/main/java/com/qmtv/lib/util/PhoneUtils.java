package com.qmtv.lib.util;

import java.util.regex.Pattern;

/**
 * Phone number checks (mainland China numbers).
 */
public class PhoneUtils {

    private static final Pattern PHONE = Pattern.compile("^1\\d{10}$");
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Eleven digits starting with 1.
     */
    public static boolean isPhoneNumber(String number) {
        return number != null && PHONE.matcher(number.trim()).matches();
    }

    /**
     * A mobile number: 1, then 3-9, then nine digits.
     */
    public static boolean isMobile(String number) {
        return number != null && MOBILE.matcher(number.trim()).matches();
    }
}
