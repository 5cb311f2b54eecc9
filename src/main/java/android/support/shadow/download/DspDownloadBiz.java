/*
 * Keeps a TextView in step with the download state of an ad that downloads from a DSP landing
 * page. maybeSetDownloadListener builds one listener per instance and registers it on the ad's
 * AdsObject. maybeRemoveDownloadListener later unregisters that same listener, using the view
 * stored by the last set call, so both calls must go to the same instance. The listener turns each
 * DownloadInfo status into a label and throttles only the in-progress status.
 */
package android.support.shadow.download;

import android.content.Context;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.listeners.DownloadListener;
import android.support.shadow.utils.AdUtil;
import android.widget.TextView;

import com.pelraria.lib.common.utils.AsyncExecutor;

public class DspDownloadBiz {

    DownloadListener downloadListener;
    TextView tv;

    /**
     * Does nothing unless the entity is a DSP landing download and a view is given. The listener
     * is created and registered only on the first qualifying call; later calls just replace the
     * stored view. Any exception is ignored.
     */
    public void maybeSetDownloadListener(Context context, final NewsEntity newsEntity, TextView tv) {
        try {
            if (AdUtil.isDspLandingDownload(newsEntity) && tv != null) {
                this.tv = tv;
                AdsObject adsObject = newsEntity.adsObject;
                if (downloadListener == null) {
                    downloadListener = new DownloadListener() {
                        int percent = 0;
                        long lastTs = 0;

                        @Override
                        public void sync(final DownloadInfo downloadInfo) {
                            // Throttle progress updates while downloading
                            if (downloadInfo.status == 4) {
                                // Only status 4 is filtered. A repeat of the last shown percent is
                                // dropped. A new percent is also dropped if it arrives within 100
                                // ms of the last accepted one, unless it is 100.
                                if (downloadInfo.progress == percent)
                                    return;
                                final long now = System.currentTimeMillis();
                                // Example: 40% is accepted at t=1000. Then 41% at t=1060 is
                                // dropped, while 41% at t=1120 is accepted and becomes the new
                                // percent and lastTs.
                                if (now - lastTs < 100 && downloadInfo.progress != 100)
                                    return;
                                percent = downloadInfo.progress;
                                lastTs = now;
                            }
                            Runnable r = new Runnable() {
                                public void run() {
                                    if (downloadInfo.status == 3)
                                        tv.setText("立即下载");
                                    else if (downloadInfo.status == 4) {
                                        // Reads the stored percent rather than
                                        // downloadInfo.progress; for status 4 the two are equal
                                        // because an accepted progress was just saved above.
                                        if (percent == 100)
                                            tv.setText("立即安装");
                                        else
                                            tv.setText(String.format("下载中%d%%", percent));
                                    } else if (downloadInfo.status == 2)
                                        tv.setText("立即安装");
                                    else if (downloadInfo.status == 1)
                                        tv.setText("下载失败");
                                    else if (downloadInfo.status == 6)
                                        tv.setText("打开应用");
                                    else
                                        tv.setText("立即下载");
                                }
                            };
                            AsyncExecutor.getInstance().post(r);
                        }
                    };
                    adsObject.setDownloadListener(tv, downloadListener);
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Needs an earlier maybeSetDownloadListener on this instance; without it the listener or view
     * is null and nothing is removed.
     */
    public void maybeRemoveDownloadListener(NewsEntity newsEntity) {
        try {
            if (AdUtil.isDspLandingDownload(newsEntity) && downloadListener != null && tv != null) {
                AdsObject adsObject = newsEntity.adsObject;
                adsObject.removeDownloadListener(tv, downloadListener);
            }
        } catch (Exception e) {}
    }

}
