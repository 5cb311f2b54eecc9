/*
 * Tracks the download state of a native ad and sends report codes when certain status changes
 * happen; the click, error and exposure callbacks do nothing. On each change it reads the ad's app
 * status and compares it with the status seen before, held in the inherited
 * previousDownloadStatus. The reports sent therefore depend on the order in which statuses arrive.
 * Inherited flags stop each flagged report from being sent more than once per listener.
 */
package com.android.ots.flavor.gdt;

import android.support.shadow.report.sdk.SdkDownloadListener;

import com.qq.e.ads.nativ.NativeADEventListener;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.comm.util.AdError;

public class GdtDownloadListener<T> extends SdkDownloadListener<T> implements NativeADEventListener {
    public GdtDownloadListener(T requestInfo, String posId, String advId,
                               String clickPos, String viewPos) {
        super(requestInfo, posId, advId, clickPos, viewPos);
    }


    @Override
    public void onADClicked() {
    }

    @Override
    public void onADError(AdError adError) {

    }

    @Override
    public void onADStatusChanged() {
        // Only a NativeUnifiedADData carries an app status here; any other nativeAd is ignored.
        if (nativeAd instanceof NativeUnifiedADData) {
            int buttonStatus = ((NativeUnifiedADData) nativeAd).getAppStatus();
            if (buttonStatus == 0) {
                previousDownloadStatus = buttonStatus;

            } else if (buttonStatus == 1) {
                // 1004 is sent only on a move from 8 to 1, and only the first time.
                if (previousDownloadStatus == 8) {
                    previousDownloadStatus = buttonStatus;
                    if (!installedInvoked) {
                        installedInvoked = true;
                        report(1004);
                    }

                } else {
                    previousDownloadStatus = buttonStatus;
                }
            } else if (buttonStatus == 2) {
                previousDownloadStatus = buttonStatus;
            } else if (buttonStatus == 4) {
                // Coming from a status other than 4, only the first such 4 sends 1001 and records
                // 4. After that, a 4 reached from another status changes nothing, so a later 8
                // does not count as following a 4.
                if (previousDownloadStatus != 4) {
                    if (!startDownloadInvoked) {
                        startDownloadInvoked = true;
                        previousDownloadStatus = buttonStatus;
                        report(1001);
                    }

                } else {
                    previousDownloadStatus = buttonStatus;
                }

            } else if (buttonStatus == 8) {
                // Traced: a recorded 4 followed by the first 8 sends 1003 and 1002 here, then 1003
                // again below. A later move from 4 to 8 sends only 1002.
                if (previousDownloadStatus == 4) {
                    if (!finishDownloadInvoked) {
                        finishDownloadInvoked = true;
                        report(1003);
                    }
                    report(1002);
                }

                // Runs for every 8, whatever came before, but sends its report only once.
                if (!startInstallInvoked) {
                    startInstallInvoked = true;
                    report(1003);
                }

                previousDownloadStatus = buttonStatus;
            } else if (buttonStatus == 16) {
                previousDownloadStatus = buttonStatus;
            }
        }
    }

    @Override
    public void onADExposed() {

    }
}
