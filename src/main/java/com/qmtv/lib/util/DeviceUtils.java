package com.qmtv.lib.util;

import com.pelraria.business.app.info.ExtendedDeviceInfo;

/**
 * Device identifiers ("" when one can't be read), as the business library reads them.
 */
public class DeviceUtils {

    public static String getDeviceId() {
        return ExtendedDeviceInfo.getDeviceId();
    }

    public static String getImei() {
        return ExtendedDeviceInfo.getIme();
    }
}
