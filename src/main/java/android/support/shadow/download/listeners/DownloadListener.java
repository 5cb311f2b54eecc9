/*
 * Callback contract that passes a download's current state, carried as a DownloadInfo, to a
 * listener.
 */
package android.support.shadow.download.listeners;

import android.support.shadow.download.bean.DownloadInfo;

public interface DownloadListener {
     void sync(DownloadInfo downloadInfo);
}
