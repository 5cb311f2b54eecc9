/*
 * Downloads a zipped native library bundle through SoDownloader and records the outcome in
 * PreferenceStore, so later code can read the extracted path. A static loading flag turns away
 * overlapping calls until the download finishes. The success or error callback runs on an IO
 * scheduler thread, not on the caller's thread.
 */
package com.pelraria.business.ijk.loader;

import android.content.Context;

import com.pelraria.business.common.storage.prefs.PreferenceStore;
import com.pelraria.business.http.ServerUrl;

public class IjkLoader {
    private static boolean loading;

    public static void prepare(Context context) {
    }

    public static void loadLibrary(Context context, final LoadCallback callback) {
        // A call made while a download is in flight returns here, and its callback is never
        // invoked.
        if (loading) return;
        loading = true;
        SoDownloader.downloadAndExtract(context, ServerUrl.url("https://resources.example/bdd/so/zouduoduo_ijk_0.8.4.zip"),
                "51da1e65bac0556543093b0faa9f69d7", "ijkSo", "zdd_ijk_0.8.4.zip", new SoDownloader.DownloadCallback() {
                    @Override
                    public void onSuccess(String libraryPath) {
                        // Only clearLibraryState resets the state flag; the stored path is left in
                        // place.
                        PreferenceStore.put("zdd_ijk_so_state", true);
                        PreferenceStore.put("zdd_ijk_version", 1);
                        PreferenceStore.put("zdd_ijk_so_library_path", libraryPath);

                        loading = false;
                        if (callback != null) {
                            callback.onSuccess();
                        }
                    }

                    @Override
                    public void onError2() {
                        loading = false;
                        if (callback != null) {
                            callback.onError();
                        }
                    }
                });
    }

    public static void clearLibraryState() {
        PreferenceStore.put("zdd_ijk_so_state", false);
    }

    public static String getLibraryPath() {
        // Returns an empty string until a download has succeeded.
        return PreferenceStore.getString("zdd_ijk_so_library_path", "");
    }

    public interface LoadCallback {
        void onSuccess();

        void onError();
    }
}
