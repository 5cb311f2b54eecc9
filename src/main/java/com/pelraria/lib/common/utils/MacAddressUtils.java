/*
 * Walks the network interfaces and picks the one named wlan0 (case ignored). It formats that
 * interface's hardware address as upper-case hex bytes joined by colons. A missing interface, a
 * null address or any exception gives "".
 */
package com.pelraria.lib.common.utils;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

/**
 * MAC address of the wlan0 interface ("" when there is none or it can't be read).
 */
public class MacAddressUtils {

    public static String getMacAddress() {
        try {
            List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!"wlan0".equalsIgnoreCase(nif.getName())) {
                    continue;
                }
                byte[] mac = nif.getHardwareAddress();
                if (mac == null) {
                    return "";
                }
                StringBuilder sb = new StringBuilder();
                for (byte b : mac) {
                    sb.append(String.format("%02X:", b));
                }
                // Each byte is appended as "XX:", so six bytes give "AA:BB:CC:DD:EE:FF:" and the
                // trailing colon is cut here; the length check covers an empty address.
                if (sb.length() > 0) {
                    sb.deleteCharAt(sb.length() - 1);
                }
                return sb.toString();
            }
        } catch (Exception ignore) {
        }
        return "";
    }
}
