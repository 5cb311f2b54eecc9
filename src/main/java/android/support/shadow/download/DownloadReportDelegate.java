/*
 * Maps a numeric download stage to the matching AdEventFacade report. AdsObject.startDownload
 * sends 7 for an installed app, and 3, 4 and 5 in a row when the APK is already on disk.
 */
package android.support.shadow.download;

import android.support.shadow.bean.NewsEntity;
import android.support.shadow.report.AdEventFacade;

public class DownloadReportDelegate {

    public static void report(int action, NewsEntity newsEntity) {
        // Codes outside 3 to 7 match no case and report nothing.
        switch (action) {
            case 3: {//开始下载
                AdEventFacade.onStartDownload(newsEntity);
                break;
            }
            case 4: {//下载完成
                AdEventFacade.onFinishDownload(newsEntity);
                break;
            }
            case 5: {//开始安装
                AdEventFacade.onStartInstall(newsEntity);
                break;
            }
            case 6: {//安装完成
                AdEventFacade.onFinishInstall(newsEntity);
                break;
            }
            case 7: {//应用打开
                AdEventFacade.onAppActive(newsEntity);
                break;
            }
        }
    }

}
