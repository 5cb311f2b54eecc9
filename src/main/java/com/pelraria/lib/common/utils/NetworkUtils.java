/*
 * Reads the active connection through ConnectivityManager and reduces it to small integer codes:
 * none, wifi, or a 2G/3G/4G generation taken from the mobile subtype. getNetworkType turns the
 * same code into text, using the app-wide context from AppContext. getActiveInfo is shared by the
 * availability and status checks, and it turns lookup failures into null so both report no
 * network. The SIM operator is worked out separately, by comparing the TelephonyManager's operator
 * code against fixed lists.
 */
package com.pelraria.lib.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.pelraria.business.AppContext;

/**
 * Network state as the ad servers want it.
 */
public class NetworkUtils {

    /**
     * Codes returned by getNetworkStatus; the switch in getNetworkType depends on these exact
     * values.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_2G = 2;
    public static final int NETWORK_3G = 3;
    public static final int NETWORK_4G = 4;

    /**
     * Codes returned by getSimOperator; unknown also covers a missing TelephonyManager and a
     * failed lookup.
     */
    public static final int OPERATOR_UNKNOWN = 0;
    public static final int OPERATOR_CHINA_MOBILE = 1;
    public static final int OPERATOR_CHINA_UNICOM = 2;
    public static final int OPERATOR_CHINA_TELECOM = 3;

    /**
     * Returns null when the service is absent, no network is active or the lookup throws, so every
     * caller treats all three as disconnected.
     */
    private static NetworkInfo getActiveInfo(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = getActiveInfo(context);
        return info != null && info.isConnected();
    }

    /**
     * 0 none, 1 wifi, 2/3/4 for a 2G/3G/4G mobile connection (an unknown mobile type counts as 4G).
     */
    public static int getNetworkStatus(Context context) {
        NetworkInfo info = getActiveInfo(context);
        // A network that exists but is not connected, for example one still connecting, counts as
        // none.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        // Wifi is decided by the network type before the subtype is read, so a wifi connection
        // never reaches the mobile switch.
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return NETWORK_2G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return NETWORK_3G;
            // Any subtype not listed above, including values the switch does not know, lands here
            // and is reported as 4G.
            default:
                return NETWORK_4G;
        }
    }

    /**
     * The app's current connection as text: "WIFI", "2G", "3G", "4G" or "NONE".
     */
    public static String getNetworkType() {
        // Takes its context from AppContext, so callers need no context of their own; any code
        // outside 1 to 4 prints "NONE".
        switch (getNetworkStatus(AppContext.getContext())) {
            case NETWORK_WIFI:
                return "WIFI";
            case NETWORK_2G:
                return "2G";
            case NETWORK_3G:
                return "3G";
            case NETWORK_4G:
                return "4G";
            default:
                return "NONE";
        }
    }

    /**
     * 1 China Mobile, 2 China Unicom, 3 China Telecom, 0 anything else or no SIM.
     */
    public static int getSimOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String op = tm == null ? null : tm.getSimOperator();
            // No TelephonyManager or a null operator code gives unknown at once.
            if (op == null) {
                return OPERATOR_UNKNOWN;
            }
            // Exact string matches only: an empty code, a code in none of the lists, or an
            // exception falls through to unknown at the end.
            if (op.equals("46000") || op.equals("46002") || op.equals("46004") || op.equals("46007")) {
                return OPERATOR_CHINA_MOBILE;
            }
            if (op.equals("46001") || op.equals("46006") || op.equals("46009")) {
                return OPERATOR_CHINA_UNICOM;
            }
            if (op.equals("46003") || op.equals("46005") || op.equals("46011")) {
                return OPERATOR_CHINA_TELECOM;
            }
        } catch (Exception ignore) {
        }
        return OPERATOR_UNKNOWN;
    }
}
