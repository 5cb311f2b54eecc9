package com.cyralin.busniess.polling;

import android.os.Handler;
import android.os.Looper;

import com.cyralin.busniess.polling.listener.PollingIntervalListener;
import com.cyralin.busniess.polling.parser.PollingResponseParser;
import com.pelraria.business.http.HttpRequester;
import com.pelraria.business.http.ResponseCallback;

import java.util.HashMap;
import com.pelraria.business.http.ServerUrl;

/**
 * 广告配置轮询：拉取广告配置交给 PollingResponseParser 解析，按服务端下发的间隔再次拉取
 */
public class AdConfigPoller implements PollingIntervalListener {
    private static final String POLLING_URL = ServerUrl.url("http://adv.example/advpolling");
    /**
     * 服务端未下发间隔时的轮询间隔（秒）
     */
    private static final long DEFAULT_INTERVAL = 30 * 60;
    private static AdConfigPoller instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final PollingResponseParser parser = new PollingResponseParser(this);
    private long interval = DEFAULT_INTERVAL;

    public static synchronized void start() {
        if (instance == null) {
            instance = new AdConfigPoller();
            instance.poll();
        }
    }

    private void poll() {
        HttpRequester.request("GET", POLLING_URL, new HashMap<String, String>(), new ResponseCallback() {
            @Override
            public void onSuccess(String value) {
                parser.parse(value);
                next();
            }

            @Override
            public void onFailure(String value) {
                next();
            }
        });
    }

    @Override
    public void onPollingInterval(long interval) {
        if (interval > 0) {
            this.interval = interval;
        }
    }

    private void next() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                poll();
            }
        }, interval * 1000);
    }
}
