/*
 * Runs one APK download on its own thread. It clears the progress of the shared DownloadInfo,
 * deletes any earlier file at the target path, resolves the real link through a redirect service
 * when the download asks for one, then streams the file to disk and checks that it parses as an
 * APK. Each stage reports through the InnerDownloadListener and then through every registered
 * DownloadListener that is still live, each time passing a clone of the DownloadInfo. Any
 * exception ends the run with an interrupt report, and the task's entry in AdsObject.runningTasks
 * is removed on both success and failure.
 */
package android.support.shadow.download.core;

import android.content.Context;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.download.AdsObject;
import android.support.shadow.download.bean.ClickInfo;
import android.support.shadow.download.bean.DownloadInfo;
import android.support.shadow.download.listeners.DownloadListener;
import android.support.shadow.download.listeners.InnerDownloadListener;
import android.support.shadow.download.utils.AppFrameworksUtils;
import android.support.shadow.download.utils.IOUtils;
import android.support.shadow.download.utils.net.NetUtils;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class DownloadThread extends Thread {
    private Context context;
    private DownloadInfo downloadInfo;
    private InnerDownloadListener innerDownloadListener;

    public DownloadThread(Context context, DownloadInfo downloadInfo,
                          NewsEntity newsEntity) {
        super("DownloadTask");
        this.context = context;
        this.downloadInfo = downloadInfo;
        this.innerDownloadListener = new InnerDownloadListener(context,
                newsEntity);
    }

    /**
     * Stores the click before starting the thread so that replaceMacros sees it during run. As
     * with any Thread, an instance can only be started once.
     */
    public void startDownload(ClickInfo clickInfo) {
        downloadInfo.clickInfo = clickInfo;
        this.start();
    }

    @Override
    public void run() {
        try {
            tryResetState();
            tryClearRubbish();
            tryHandleRedirect();
            download();
        } catch (Exception e) {
            // The message becomes the error text in the interrupt snapshot. getMessage() can
            // itself return null, in which case error stays null.
            downloadInfo.error = e != null ? e.getMessage() : "unknown";
            reportDownloadInterrupt();
        } finally {
            // Runs on success and on failure, so the entry keyed by rawurl, not dstlink, does not
            // outlive this thread.
            AdsObject.runningTasks.remove(downloadInfo.rawurl);
        }
    }

    /**
     * Status 3 is also the value a new DownloadInfo starts with. Clearing error keeps a message
     * from an earlier attempt out of this run's snapshots.
     */
    private void tryResetState() {
        downloadInfo.status = 3;
        downloadInfo.progress = 0;
        downloadInfo.totalBytes = 0;
        downloadInfo.curBytes = 0;
        downloadInfo.error = null;
    }

    /**
     * Removes a file left by an earlier attempt at the same dir and filename; the result of delete
     * is not checked.
     */
    private void tryClearRubbish() {
        String filePath = downloadInfo.dir + "/" + downloadInfo.filename;
        File file = new File(filePath);
        if (file.exists())
            file.delete();
    }

    /**
     * A direct download uses the raw URL as it is. For a redirect, dstlink keeps whatever value
     * redirect() leaves in it.
     */
    private void tryHandleRedirect() {
        if (DownloadInfo.DOWNLOAD_ACTION_REDIRECT == downloadInfo.downloadAction) {
            redirect();
        } else {
            downloadInfo.dstlink = downloadInfo.rawurl;
        }
    }

    /**
     * Requests the raw URL, with its macros filled, and expects a JSON reply. dstlink and clickid
     * are replaced only when ret is 0 and data is present. A null connection, bad JSON or any
     * other failure is swallowed, so download() then uses the prior dstlink or throws if that link
     * is empty.
     */
    private void redirect() {
        HttpURLConnection conn = null;
        try {
            String url = replaceMacros(downloadInfo.rawurl, downloadInfo.clickInfo);
            URL urlObj = new URL(url);
            Map<String, String> headers = new HashMap<String, String>();
            headers.put("Accept-Encoding", "none");
            conn = NetUtils.createStraightURLConnection(urlObj, headers);
            if (conn == null)
                return;

            InputStream in = null;
            BufferedReader reader = null;
            try {
                in = conn.getInputStream();
                reader = new BufferedReader(new InputStreamReader(in));
                String line;
                StringBuffer sb = new StringBuffer();
                while ((line = reader.readLine()) != null)
                    sb.append(line);

                JSONObject get = new JSONObject(sb.toString());
                // 如果重定向接口返回 ret == 0，就用返回的新链接
                if (get.has("ret") && get.optInt("ret", -1) == 0) {
                    if (get.has("data")) {
                        JSONObject o = get.getJSONObject("data");
                        // optString gives an empty string when dstlink is missing, and download()
                        // rejects an empty link.
                        downloadInfo.dstlink = o.optString("dstlink");
                        downloadInfo.clickid = o.optString("clickid");
                    }
                }

            } catch (Exception e) {
            } finally {
                IOUtils.close(in);
                IOUtils.close(reader);

                conn.disconnect();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Fails fast on an empty link, so the interrupt report carries the dstlink==null message
     * instead of a URL parse error.
     */
    private void download() throws Exception {
        // dstlink could be null
        if (TextUtils.isEmpty(downloadInfo.dstlink))
            throw new NullPointerException("dstlink==null");

        Map<String, String> headers = new HashMap<String, String>();
        headers.put("Accept-Encoding", "none");
        // Macros are filled again on dstlink, so a link returned by the redirect service can carry
        // its own placeholders.
        String url = replaceMacros(downloadInfo.dstlink, downloadInfo.clickInfo);
        URL urlObj = new URL(url);
        HttpURLConnection conn = NetUtils
                .createStraightURLConnection(urlObj, headers);
        if (conn == null)
            throw new IOException("failed to create connection!");

        InputStream in = null;
        FileOutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len = 0;
            in = conn.getInputStream();
            String filePath = downloadInfo.dir + "/" + downloadInfo.filename;
            File f = new File(filePath);
            if (!f.getParentFile().exists())
                f.getParentFile().mkdirs();
            out = new FileOutputStream(filePath);

            // getContentLength returns -1 when the server sends no length. totalBytes then stays
            // at or below 0, the loop never stops early, and progress stays 0 until the finish
            // report sets it to 100.
            downloadInfo.totalBytes = conn.getContentLength();
            downloadInfo.curBytes = 0;
            while ((len = in.read(buf)) != -1) {
                // Once the declared length has been written, the next chunk is read but dropped
                // and the loop stops. The check runs before the write, so the last chunk that
                // crosses the length is still written in full.
                if (downloadInfo.totalBytes > 0 && downloadInfo.curBytes >= downloadInfo.totalBytes)
                    break;

                out.write(buf, 0, len);
                downloadInfo.curBytes += len;

                // Example: 3,000,000 of 6,000,000 bytes gives 300,000,000 / 6,000,000 = 50.
                // Multiplying in long before dividing keeps the whole-number percentage without
                // overflow on large files.
                downloadInfo.progress = downloadInfo.totalBytes <= 0 ? 0
                        : (int) ((downloadInfo.curBytes * 100) / downloadInfo.totalBytes);
                // Clamps the value to 100 when the body turns out longer than the declared length.
                downloadInfo.progress = downloadInfo.progress > 100 ? 100
                        : downloadInfo.progress;

                reportProgressChanged();
            }

            // Throws when the file yields no package name. run() catches that and sends an
            // interrupt report, so a finish report is sent only for a file that yields a package
            // name.
            verifyDownloadSuccess(context, filePath);
            reportDownloadFinish();
        } finally {
            IOUtils.close(in);
            IOUtils.close(out);

            conn.disconnect();
        }
    }

    /**
     * 当前的校验方式是尝试从APK文件中提取其包名，如果能够正确提取就推测其为有效的APK。
     */
    private void verifyDownloadSuccess(Context context, String filePath) {
        // The package name read from the file overwrites any pkgname the download had before.
        downloadInfo.pkgname = AppFrameworksUtils.queryPkgNameByApkPath(
                context,
                filePath);
        if (TextUtils.isEmpty(downloadInfo.pkgname))
            throw new RuntimeException("bad apk!");
    }

    /**
     * Status 4 is set on every chunk. Listeners get a clone, so later changes to the live object
     * do not alter what they were handed. The clone does not copy clickInfo, clickid or the
     * listener map.
     */
    private void reportProgressChanged() {
        downloadInfo.status = 4;

        DownloadInfo snapshot = DownloadInfo.clone(downloadInfo);
        innerDownloadListener.onProgressChanged(snapshot);

        // Entries whose listener has been garbage-collected are skipped, not removed.
        for (WeakReference<DownloadListener> ref : downloadInfo.downloadListeners
                .values()) {
            DownloadListener listener = ref.get();
            if (null == listener)
                continue;

            listener.sync(snapshot);
        }
    }

    /**
     * Status 1 is sent with the error text that run() set. The notification order matches the
     * progress report: the inner listener first, then the registered ones.
     */
    private void reportDownloadInterrupt() {
        downloadInfo.status = 1;

        DownloadInfo snapshot = DownloadInfo.clone(downloadInfo);
        innerDownloadListener.onDownloadInterruptted(snapshot);

        for (WeakReference<DownloadListener> ref : downloadInfo.downloadListeners
                .values()) {
            DownloadListener listener = ref.get();
            if (null == listener)
                continue;

            listener.sync(snapshot);
        }
    }

    /**
     * Forces progress to 100 even when the total was unknown, so the final snapshot always shows
     * completion.
     */
    private void reportDownloadFinish() {
        downloadInfo.status = 2;
        downloadInfo.progress = 100;

        DownloadInfo snapshot = DownloadInfo.clone(downloadInfo);
        innerDownloadListener.onDownloadFinished(snapshot);

        for (WeakReference<DownloadListener> ref : downloadInfo.downloadListeners
                .values()) {
            DownloadListener listener = ref.get();
            if (null == listener)
                continue;

            listener.sync(snapshot);
        }
    }

    /**
     * Fills the URL placeholders with the click's size and position, and uses the down coordinates
     * for the up ones as well. Without a click, sizes become 0 and positions -999. __UTC_TS__
     * becomes the current time in whole seconds, so 1,234,567 ms becomes 1234. A null or empty url
     * is returned unchanged.
     */
    private String replaceMacros(String url, ClickInfo clickInfo) {
        if (!TextUtils.isEmpty(url)) {
            if (clickInfo != null) {
                // 进行宏替换
                url = url.replace("__REQ_WIDTH__", String.valueOf(clickInfo.width));
                url = url.replace("__REQ_HEIGHT__", String.valueOf(clickInfo.height));

                url = url.replace("__WIDTH__", String.valueOf(clickInfo.width));
                url = url.replace("__HEIGHT__", String.valueOf(clickInfo.height));
                url = url.replace("__DOWN_X__", String.valueOf(clickInfo.x));
                url = url.replace("__DOWN_Y__", String.valueOf(clickInfo.y));
                url = url.replace("__UP_X__", String.valueOf(clickInfo.x));
                url = url.replace("__UP_Y__", String.valueOf(clickInfo.y));
            } else {
                // clickInfo为空的时候，用默认值进行宏替换
                url = url.replace("__REQ_WIDTH__", "0");
                url = url.replace("__REQ_HEIGHT__", "0");

                url = url.replace("__WIDTH__", "0");
                url = url.replace("__HEIGHT__", "0");
                url = url.replace("__DOWN_X__", "-999");
                url = url.replace("__DOWN_Y__", "-999");
                url = url.replace("__UP_X__", "-999");
                url = url.replace("__UP_Y__", "-999");
            }
            // 支持UTC_TS宏替换
            url = url.replace("__UTC_TS__", String.valueOf(System.currentTimeMillis() / 1000));
        }
        return url;
    }
}
