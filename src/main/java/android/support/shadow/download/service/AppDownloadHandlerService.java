/*
 * Android service that is started rather than bound, since onBind returns null. onStartCommand
 * checks the intent's action against the two action constants, and every path returns
 * START_NOT_STICKY, so the system does not recreate the service on its own after killing it.
 */
package android.support.shadow.download.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

/**
 * app下载管理服务
 */
public class AppDownloadHandlerService extends Service {

    public final static String ACTION_DOWNLOAD_CONTINUE = "com.pelraria.walkmonkey.APP_DOWNLOAD_CONTINUE";
    public final static String ACTION_DOWNLOAD_INSTALL = "com.pelraria.walkmonkey.APP_DOWNLOAD_INSTALL";

    public final static String EXTRA_RAW_URL = "extra_raw_url";

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns before reading the action when no intent is supplied.
        if (intent == null) {
            return START_NOT_STICKY;
        }

        String action = intent.getAction();
        // equals is called on the constant, so a null action matches neither branch instead of
        // throwing.
        if (ACTION_DOWNLOAD_CONTINUE.equals(action)) {
        } else if (ACTION_DOWNLOAD_INSTALL.equals(action)) {
        }
        return START_NOT_STICKY;
    }
}
