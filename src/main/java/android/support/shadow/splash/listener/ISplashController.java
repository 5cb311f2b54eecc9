/*
 * Receives splash outcomes: success with or without an ad entity, and ad presentation.
 */
package android.support.shadow.splash.listener;

import android.support.shadow.bean.NewsEntity;

public interface ISplashController {
    void callSplashSuccess(NewsEntity newsEntity);

    void splashAdPresent();

    void callSplashSuccess();
}
