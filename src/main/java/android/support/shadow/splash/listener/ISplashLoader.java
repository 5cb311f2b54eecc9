/*
 * Contract for a splash ad source: setData supplies the request and listener before loadAd runs,
 * and the on* methods report display, failure, countdown ticks, skip, click and dismissal.
 */
package android.support.shadow.splash.listener;

import android.support.shadow.model.RequestInfo;

public interface ISplashLoader {
    void loadAd();

    void onAdShow();
    void onAdFail(int code, String errMsg);
    void onAdTimeOver();
    void onAdSkip();
    void onAdClick();
    void onADDismissed();
    void onADTick(long millisUntilFinished);

    void onPause();

    void onResume() ;

    void stopCount();

    void setData(RequestInfo requestInfo, AdsLoadListener mAdsLoadListener);
}
