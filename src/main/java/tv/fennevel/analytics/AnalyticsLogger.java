package tv.fennevel.analytics;

import android.util.Log;

import java.util.UUID;

/**
 * Analytics log output and the session token sent in the "Analytics" header. init() may be called
 * any number of times; the token is made once per process.
 */
public class AnalyticsLogger {

    private static final String TAG = "Analytics";
    private static final AnalyticsLogger sInstance = new AnalyticsLogger();
    private static volatile String sToken;

    public static synchronized void init() {
        if (sToken == null) {
            sToken = UUID.randomUUID().toString().replace("-", "");
        }
    }

    public static String getToken() {
        return sToken == null ? "" : sToken;
    }

    public static AnalyticsLogger getInstance() {
        return sInstance;
    }

    public void log(String msg) {
        Log.d(TAG, msg);
    }
}
