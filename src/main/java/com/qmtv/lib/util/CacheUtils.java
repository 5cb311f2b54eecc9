/*
 * Works on two directories: the internal cache dir and, only when external storage is mounted, the
 * external cache dir. getCacheSize sums file lengths recursively, and clear deletes everything
 * beneath each dir but keeps the dirs themselves. A null entry stands for an absent external dir,
 * and each helper skips it.
 */
package com.qmtv.lib.util;

import android.content.Context;
import android.os.Environment;

import com.pelraria.business.AppContext;

import java.io.File;
import java.util.Locale;

/**
 * The app's cache directories (internal and external): size and clearing.
 */
public class CacheUtils {

    /**
     * Always returns two entries; the second is null when external storage is not mounted or
     * getExternalCacheDir gives null.
     */
    private static File[] cacheDirs() {
        Context context = AppContext.getContext();
        File external = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            external = context.getExternalCacheDir();
        }
        return new File[]{context.getCacheDir(), external};
    }

    /**
     * Total size as text, e.g. "0KB", "1.25MB".
     */
    public static String getCacheSize() {
        long size = 0;
        for (File dir : cacheDirs()) {
            size += sizeOf(dir);
        }
        return formatSize(size);
    }

    public static void clear() {
        for (File dir : cacheDirs()) {
            deleteContents(dir);
        }
    }

    /**
     * Recursive: a file counts its length and a directory the sum of its children, while a
     * directory whose listing fails counts 0.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static void deleteContents(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return;
        }
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        // Subdirectories are emptied before their own delete because File.delete removes only
        // empty directories; the dir passed in is never deleted.
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }

    /**
     * Divides by 1024 per unit, and under 1024 bytes gives "0KB". For example, 1,310,720 bytes is
     * 1280 KB, which is 1.25 MB, giving "1.25MB". Locale.US keeps the decimal separator a dot.
     */
    private static String formatSize(long bytes) {
        double kb = bytes / 1024d;
        if (kb < 1) {
            return "0KB";
        }
        double mb = kb / 1024d;
        if (mb < 1) {
            return String.format(Locale.US, "%.2fKB", kb);
        }
        double gb = mb / 1024d;
        if (gb < 1) {
            return String.format(Locale.US, "%.2fMB", mb);
        }
        return String.format(Locale.US, "%.2fGB", gb);
    }
}
