/*
 * Handles download events for one news entity. Every finish and interruption, and progress updates
 * limited to one per 100 ms, go to the shared DownloadNotifier. Numbered events are reported
 * through DownloadReportDelegate, and a finished file is handed to AppFrameworksUtils.install. The
 * two boolean flags limit the start report and the downloaded-app record to one each per instance,
 * while the fields that limit progress updates hold state across calls on that same instance.
 */
package android.support.shadow.download.listeners;

import android.content.Context;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.AppInstallationInspector;
import android.support.shadow.download.DownloadReportDelegate;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.bean.TrackInfo;
import android.support.shadow.download.ui.notify.DownloadNotifier;
import android.support.shadow.download.utils.AppFrameworksUtils;

public class InnerDownloadListener {

    private Context context;
    private NewsEntity newsEntity;

    /**
     * Starts at -1 so the first progress value always differs from it and can be delivered.
     */
    private int lastProgress = -1;
    /**
     * Zero lets the first changed progress pass the 100 ms check at once.
     */
    private long lastProgressChangeTime = 0;

    // make sure the download events are reported once
    private boolean isDownloadStartReported = false;
    /**
     * Only the TrackInfo hand-off is guarded, so repeated finish callbacks still re-report codes 4
     * and 5 and re-run the install.
     */
    private boolean hasCachedToDisk = false;

    public InnerDownloadListener(Context context, NewsEntity newsEntity) {
        //keep ref of ApplicationContext to avoid memory leak
        this.context = context.getApplicationContext();

        this.newsEntity = newsEntity;
    }

    public void onDownloadFinished(DownloadInfo downloadInfo) {
        DownloadNotifier.getInstance(context).onProgressChanged(downloadInfo);

        DownloadReportDelegate.report(4, newsEntity);
        DownloadReportDelegate.report(5, newsEntity);

        if (!hasCachedToDisk) {
            hasCachedToDisk = true;

            TrackInfo info = TrackInfo.fromNewsEntity(newsEntity, downloadInfo);
            AppInstallationInspector.onAppDownloaded(info);
        }

        // The directory and file name are joined with a slash, for example dir "/sdcard/d" and
        // filename "a.apk" give "/sdcard/d/a.apk".
        String filepath = downloadInfo.dir + "/" + downloadInfo.filename;
        AppFrameworksUtils.install(context, filepath, downloadInfo.pkgname);
    }

    public void onDownloadInterruptted(DownloadInfo downloadInfo) {
        DownloadNotifier.getInstance(context).onProgressChanged(downloadInfo);
    }

    public void onProgressChanged(DownloadInfo downloadInfo) {
        if (!isDownloadStartReported) {
            isDownloadStartReported = true;
            // The click id is copied onto the entity before report 3 is sent, so that report
            // carries it.
            newsEntity.setClickid(downloadInfo.clickid);
            DownloadReportDelegate.report(3, newsEntity);
        }

        if (lastProgress != downloadInfo.progress) {
            long current = System.currentTimeMillis();
            // throttle notifier updates, but always deliver completion
            if (current - lastProgressChangeTime >= 100 || downloadInfo.progress == 100) {
                // lastProgress and the time are updated only when a change is delivered, so a
                // change dropped by the time limit is delivered by a later callback even if the
                // value stays the same. For example, updates at 0 ms and 60 ms with different
                // values deliver only the first, unless the second is 100.
                lastProgress = (int) downloadInfo.progress;
                lastProgressChangeTime = current;

                DownloadNotifier.getInstance(context).onProgressChanged(downloadInfo);
            }
        }
    }

}
