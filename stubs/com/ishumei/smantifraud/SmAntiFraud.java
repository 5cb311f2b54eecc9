// Stand-in for the Shumei anti-fraud SDK (com.ishumei.smantifraud) SmAntiFraud: the device id. The
// app never starts the SDK (SmAntiFraud.create), and without that the SDK has no id: the stand-in
// answers the empty string.
package com.ishumei.smantifraud;

public class SmAntiFraud {
    public static String getDeviceId() {
        return "";
    }
}
