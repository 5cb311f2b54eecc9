/*
 * Finds the name of the current process and caches it in a static field. It tries
 * Application.getProcessName on API 28 and later, then the ActivityManager list of running
 * processes matched by pid, then the first line of /proc/<pid>/cmdline, and keeps the first name
 * found. isMainProcess compares that name with the package name.
 */
package com.pelraria.business.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.app.Application;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * Which process the code runs in.
 */
public class ProcessUtils {

    /**
     * Set by the first lookup that finds a name. A null result caches nothing, so a failed lookup
     * runs again on the next call.
     */
    private static String sProcessName;

    public static String getProcessName(Context context) {
        if (sProcessName != null) {
            return sProcessName;
        }
        String name = null;
        if (Build.VERSION.SDK_INT >= 28) {
            try {
                name = Application.getProcessName();
            } catch (RuntimeException ignore) {
            }
        }
        // The ActivityManager step needs a context; with a null context the lookup goes straight
        // to the cmdline file.
        if (name == null && context != null) {
            int pid = android.os.Process.myPid();
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> list = am == null ? null : am.getRunningAppProcesses();
            if (list != null) {
                for (ActivityManager.RunningAppProcessInfo info : list) {
                    if (info.pid == pid) {
                        name = info.processName;
                        break;
                    }
                }
            }
        }
        if (name == null) {
            BufferedReader reader = null;
            try {
                // cmdline holds the process name followed by NUL bytes and has no newline.
                // readLine keeps those bytes, and trim removes the trailing ones because it treats
                // them as whitespace.
                reader = new BufferedReader(new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline"));
                String line = reader.readLine();
                if (line != null) {
                    name = line.trim();
                }
            } catch (Exception ignore) {
            } finally {
                if (reader != null) {
                    try {
                        reader.close();
                    } catch (Exception ignore) {
                    }
                }
            }
        }
        sProcessName = name;
        return name;
    }

    /**
     * True in the process named after the package (no ":suffix").
     */
    public static boolean isMainProcess(Context context) {
        String name = getProcessName(context);
        // Example: in package "a.b", a process named "a.b:push" fails the comparison and returns
        // false. Here context must not be null, because getPackageName is called on it.
        return name != null && name.equals(context.getPackageName());
    }
}
