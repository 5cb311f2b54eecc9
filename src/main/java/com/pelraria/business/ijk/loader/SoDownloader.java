/*
 * Fetches a zip over HTTP into app-specific external storage, compares its MD5 with the expected
 * hash, extracts it under the internal files directory and deletes the downloaded zip.
 * downloadAndExtract runs downloadFile, extractZip and deleteQuietly inside an RxJava Observable
 * on the IO scheduler. It turns the single emitted path into a DownloadCallback call, where a null
 * or empty path means failure. extractZip uses checkEntryInside to reject any entry whose
 * canonical path leaves the destination.
 */
package com.pelraria.business.ijk.loader;

import android.content.Context;
import android.text.TextUtils;

import com.pelraria.business.http.ApiService;
import com.pelraria.business.http.RetrofitFactory;
import com.pelraria.lib.common.utils.FileUtils;
import retrofit2.Response;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;

import okhttp3.ResponseBody;

public class SoDownloader {

    /**
     * globPath names both the external download subdirectory and the internal extraction
     * subdirectory; file is the zip's name inside the former.
     */
    public static void downloadAndExtract(final Context context, final String url, final String md5,
                                          final String globPath, final String file, final DownloadCallback callback) {
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> e) throws Exception {
                String libraryPath = null;
                File soFile = downloadFile(url, getExternalPath(context, globPath, file));
                if (soFile != null) {
                    // An empty expected hash or a mismatch skips extraction, so libraryPath stays
                    // null and the callback gets onError2.
                    if (!TextUtils.isEmpty(md5) && md5.equals(FileUtils.getFileMd5(soFile))) {
                        libraryPath = extractZip(soFile.getAbsolutePath(), getFilesPath(context, globPath));
                    }
                    // The zip is removed whether or not extraction ran, so only the extracted
                    // files remain.
                    deleteQuietly(soFile);
                }

                e.onNext(libraryPath);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(new Observer<String>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(String s) {
                handleResult(s);
            }

            private void handleResult(String libraryPath) {
                if (callback != null) {
                    // Both null and the empty string count as failure here.
                    if (TextUtils.isEmpty(libraryPath)) {
                        callback.onError2();
                    } else {
                        callback.onSuccess(libraryPath);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onError2();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private static File downloadFile(String urlPath, String filePath) {
        File file = null;
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {
            // Appending the current time as a query string makes each request URL distinct, so a
            // cached response is not reused.
            String url = urlPath + "?" + System.currentTimeMillis();
            Response<ResponseBody> response = RetrofitFactory.createApi(ApiService.class)
                    .getRaw(url).execute();
            if (response.isSuccessful()) {
                inputStream = response.body().byteStream();
                file = new File(filePath);
                if (!file.exists()) {
                    file.getParentFile().mkdirs();
                }
                outputStream = new FileOutputStream(file);
                int len;
                // Copies in chunks of 1024 * 100 bytes until read returns -1 at end of stream.
                byte[] bytes = new byte[1024 * 100];
                while ((len = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, len);
                }
                outputStream.flush();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }finally {
            try {
                closeAll(inputStream, outputStream);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return file;
    }

    // Returns the last directory entry's path, or the destination when the zip has no directory entries
    private static String extractZip(String zipFilePath, String destinationPath) {
        try {
            java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(zipFilePath);
            Enumeration<? extends java.util.zip.ZipEntry> emu = zipFile.entries();
            ZipEntry zipEntry;
            String filePath;
            String filePathPro = destinationPath;
            while (emu.hasMoreElements()) {
                zipEntry = emu.nextElement();
                filePath = zipEntry.getName();
                String entryPath = destinationPath + "/" + filePath;
                // The check runs before any directory or file is created, so an entry such as
                // ../x.so throws before writing, and the catch below returns null.
                checkEntryInside(destinationPath, entryPath, filePath);
                if (zipEntry.isDirectory()) {
                    File dir = new File(entryPath);
                    if (!dir.exists()) {
                        dir.mkdirs();
                    }
                    // Example: entries lib/, lib/arm64/ and lib/arm64/a.so, in that order, give
                    // destination/lib/arm64/ as the returned path.
                    filePathPro = entryPath;
                    continue;
                }

                // Parent directory of the entry's output file; for a root-level entry a.so this is
                // destinationPath itself.
                String zipDirPathPro = entryPath.substring(0, entryPath.lastIndexOf(
                        "/"));
                File zipDirPathFile = new File(zipDirPathPro);
                if (!zipDirPathFile.exists()) {
                    zipDirPathFile.mkdirs();
                }
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(
                        destinationPath + "/" + filePath));
                InputStream is = zipFile.getInputStream(zipEntry);
                BufferedInputStream bis = new BufferedInputStream(is);
                int len;
                byte[] bytes = new byte[1024 * 100];
                while ((len = bis.read(bytes)) != -1) {
                    bos.write(bytes, 0, len);
                }

                bos.close();
            }
            zipFile.close();

            return filePathPro;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static void checkEntryInside(String destinationPath, String entryPath, String entryName)
            throws IOException {
        // Canonical forms resolve .. segments and symbolic links before comparing, so
        // destination/lib/../../x is caught even though its text starts with the destination.
        String base = new File(destinationPath + "/").getCanonicalPath();
        // Without the trailing separator, a sibling directory such as dest-other would pass a
        // prefix check against dest.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        String target = new File(entryPath).getCanonicalPath();
        if (!target.equals(base) && !target.startsWith(prefix)) {
            throw new IOException("Zip entry outside destination: " + entryName);
        }
    }

    private static void closeAll(Closeable... closeables) {
        if (closeables == null) {
            return;
        }

        // Each stream is closed on its own, so one failing close does not skip the rest.
        for (Closeable closeable : closeables) {
            try {
                if (closeable != null) {
                    closeable.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static String getExternalPath(Context context, String glob, String file) {
        File soPath = context.getExternalFilesDir(glob);
        // Returns an empty string when getExternalFilesDir gives null, for example when shared
        // storage is unavailable.
        return soPath != null ? (soPath.getAbsolutePath() + File.separator + file) : "";
    }

    private static String getFilesPath(Context context, String glob) {
        File soPath = context.getFilesDir();
        return soPath != null ? (soPath.getAbsolutePath() + File.separator + glob) : "";
    }

    private static void deleteQuietly(final File file) {
        try {
            if (file != null && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface DownloadCallback {
        void onSuccess(String libraryPath);

        void onError2();
    }
}
