package com.pelraria.lib.common.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/**
 * File checks and hashes.
 */
public class FileUtils {

    /**
     * [0]: whether the check itself could be made (false on a null file or a SecurityException);
     * [1]: whether the file exists.
     */
    public static boolean[] exists(File file) {
        boolean[] result = new boolean[2];
        if (file == null) {
            return result;
        }
        try {
            result[1] = file.exists();
            result[0] = true;
        } catch (SecurityException e) {
            result[0] = false;
        }
        return result;
    }

    /**
     * Lower-case hex MD5 of the file's bytes, or null when it can't be read.
     */
    public static String getFileMd5(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignore) {
                }
            }
        }
    }
}
