/*
 * Reads two device identifiers: the subscriber ID from the telephony service, and a CPU name
 * parsed from /proc/cpuinfo. The CPU name is cached in PreferenceStore under "cpu_name", so the
 * file is parsed only while that entry is empty. Failures are printed and give an empty or null
 * result rather than an exception.
 */
package com.pelraria.business.app.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.pelraria.business.AppContext;
import com.pelraria.business.common.storage.prefs.PreferenceStore;

import java.io.BufferedReader;
import java.io.FileReader;

public class DeviceInfo2 {

    @SuppressLint("MissingPermission")
    public static String getImsi() {
        // Stays "" if the service call throws, for example when the permission is missing; a null
        // from getSubscriberId is returned as is.
        String str = "";
        try {
            str = ((TelephonyManager) AppContext.getContext().getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String getCpuName() {
        // A stored non-empty value skips all the file reading below.
        String cpuName = PreferenceStore.getString("cpu_name", "");
        if (TextUtils.isEmpty(cpuName)) {
            String str0 = null;
            FileReader fr = null;
            BufferedReader localBufferedReader = null;
            String[] arrayOfString1 = null;
            try {
                fr = new FileReader("/proc/cpuinfo");
                localBufferedReader = new BufferedReader(fr);
                // 读到文件末尾，保留最后读到的一行按冒号拆分的结果
                do {
                    str0 = localBufferedReader.readLine();
                    // If readLine returns null before read() reports end of file, split throws
                    // here and the catch makes the result null.
                    arrayOfString1 = str0.split(":\\s+");
                } while (localBufferedReader.read() != -1);
                // Only a "key: value" line that splits into exactly two parts gives a name, e.g.
                // "Hardware\t: XYZ" becomes ["Hardware\t", "XYZ"] and yields "XYZ". A null result
                // is not stored, so later calls parse the file again.
                if (arrayOfString1.length == 2) {
                    cpuName = arrayOfString1[1];
                    PreferenceStore.putString("cpu_name", cpuName);
                } else {
                    cpuName = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                cpuName = null;
            } finally {
                try {
                    if (localBufferedReader != null) {
                        localBufferedReader.close();
                    }
                    if (fr != null) {
                        fr.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return cpuName;
    }
}
