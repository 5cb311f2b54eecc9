/*
 * Fetches hot patches and a string key-value config from a server, and hands downloaded patches to
 * Tinker. Each request URL is the a_2 host, then two values read once at construction, then
 * "patch" or "config", with the condition map as query parameters. Requests run one at a time on a
 * single background thread, and config results and rollback callbacks are posted back to the main
 * thread. The last success time is saved in store under two keys and checked against hour
 * intervals, so a call inside an interval does nothing unless immediately is set. d() repeats the
 * patch check on the main handler.
 */
package com.tordavex.sdk.server;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.lib.util.TinkerLog;
import com.tordavex.sdk.a.g;
import com.tordavex.sdk.server.c.b;
import com.tordavex.sdk.server.c.c;
import com.tordavex.sdk.server.utils.d;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 补丁服务客户端：按间隔拉取补丁和动态配置。
 * 补丁：GET {host}{appKey}/{appVersion}/patch?条件 → {"version","url","rollback"}，下载后交给 Tinker 合成；
 * 配置：GET {host}{appKey}/{appVersion}/config?条件 → 字符串键值对。
 */
public class b_2 {
    private static final String TAG = "Tinker.TordaVex";
    /**
     * One hour in milliseconds; interval hours are multiplied by it, so the default of 3 gives
     * 10,800,000 ms.
     */
    private static final long HOUR = 60 * 60 * 1000L;
    private static final String KEY_LAST_PATCH = "last_patch_fetch";
    private static final String KEY_LAST_CONFIG = "last_config_fetch";

    private final Context context;
    private final b store;
    private final a_2 serverConfig;
    private final String appKey;
    private final String appVersion;
    /**
     * Insertion-ordered, so query parameters appear in the order they were first added; putting an
     * existing key again replaces its value but keeps its position.
     */
    private final Map<String, String> conditions = new LinkedHashMap<>();
    private final OkHttpClient httpClient = new OkHttpClient();
    /**
     * A single thread means a config fetch and a patch fetch never overlap and run in the order
     * they were submitted.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private int patchIntervalHours = 3;
    private int configIntervalHours = 3;
    private boolean polling;

    private b_2(Context context, b store, a_2 serverConfig) {
        this.context = context;
        this.store = store;
        this.serverConfig = serverConfig;
        // Both values are read once here; url() always uses these copies.
        this.appKey = d.a(context);
        this.appVersion = d.b(context);
    }

    public static b_2 a(Context context, b store, a_2 serverConfig) {
        return new b_2(context.getApplicationContext(), store, serverConfig);
    }

    /**
     * 拉取补丁的间隔（小时）
     */
    public void a(int hours) {
        patchIntervalHours = hours;
    }

    /**
     * 拉取动态配置的间隔（小时），不大于0时每次都拉取
     */
    public void b(int hours) {
        configIntervalHours = hours;
    }

    /**
     * 补丁条件，随请求发给服务端
     */
    public void a(String key, String value) {
        conditions.put(key, value);
    }

    /**
     * An interval of 0 or less is always due. Otherwise a fetch is due once at least intervalHours
     * have passed since the saved time, and the 0 default makes the first call due. For example,
     * with an interval of 3 and a last fetch 2 hours ago, it is not due.
     */
    private boolean due(String key, int intervalHours) {
        if (intervalHours <= 0) {
            return true;
        }
        return System.currentTimeMillis() - store.getLong(key, 0) >= intervalHours * HOUR;
    }

    private String url(String path) {
        // The three segments follow the host's own path and are encoded by Uri.Builder; a null
        // condition value is sent as an empty parameter.
        Uri.Builder builder = Uri.parse(serverConfig.getHost()).buildUpon()
                .appendPath(appKey).appendPath(appVersion).appendPath(path);
        for (Map.Entry<String, String> entry : conditions.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return builder.build().toString();
    }

    private String get(String url) throws Exception {
        // try-with-resources closes the response both on success and when the error below is
        // thrown; a non-2xx status or missing body throws, so callers take their failure branch.
        try (Response response = httpClient.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                throw new IllegalStateException("http " + response.code() + " for " + url);
            }
            return response.body().string();
        }
    }

    /**
     * 拉取动态配置，结果在主线程回调
     */
    public void a(final com.tordavex.sdk.server.c.a callback, boolean immediately) {
        // Without immediately, a call inside the config interval returns without fetching and
        // without calling back.
        if (!immediately && !due(KEY_LAST_CONFIG, configIntervalHours)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each top-level member becomes a string through optString, so numbers and
                    // nested objects arrive as their text.
                    JSONObject json = new JSONObject(get(url("config")));
                    final HashMap<String, String> config = new HashMap<>();
                    Iterator<String> keys = json.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        config.put(key, json.optString(key));
                    }
                    // The time is saved only after a successful parse, so a failed fetch leaves
                    // the next call due.
                    store.putLong(KEY_LAST_CONFIG, System.currentTimeMillis());
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.a(config);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // Every failure, whether network, HTTP status or bad JSON, reaches the
                    // callback's error method on the main thread.
                    TinkerLog.e(TAG, "fetch dynamic config failed: %s", e.toString());
                    if (callback != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.a(e);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 拉取补丁
     */
    public void a(boolean immediately) {
        // An ignored channel stops patch fetching even when immediately is true; config fetching
        // does not check it.
        if (g.isChannelIgnored()) {
            TinkerLog.i(TAG, "channel %s is ignored, no patch fetch", g.getChannel());
            return;
        }
        if (!immediately && !due(KEY_LAST_PATCH, patchIntervalHours)) {
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                fetchPatch();
            }
        });
    }

    /**
     * 按拉取补丁的间隔轮询
     */
    public void d() {
        // Prevents scheduling a second repeating task; nothing resets the flag, so one loop runs
        // for the client's lifetime.
        if (polling) {
            return;
        }
        polling = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                a(false);
                // The Runnable reposts itself. The delay is read each round, so an interval change
                // applies from the next round, and Math.max keeps it at least one hour even for an
                // interval of 0 or less.
                mainHandler.postDelayed(this, Math.max(1, patchIntervalHours) * HOUR);
            }
        });
    }

    private void fetchPatch() {
        try {
            String body = get(url("patch"));
            // Saved as soon as the server answers, before the body is checked, so an empty answer
            // or a failed download still waits a full interval.
            store.putLong(KEY_LAST_PATCH, System.currentTimeMillis());
            if (TextUtils.isEmpty(body.trim())) {
                return;
            }
            JSONObject json = new JSONObject(body);
            // A true rollback flag takes precedence over any version and url in the same answer.
            if (json.optBoolean("rollback")) {
                rollback();
                return;
            }
            String version = json.optString("version");
            String patchUrl = json.optString("url");
            if (TextUtils.isEmpty(version) || TextUtils.isEmpty(patchUrl)) {
                return;
            }
            File dir = new File(context.getFilesDir(), "tordavex");
            if (!dir.exists() && !dir.mkdirs()) {
                return;
            }
            // The name carries the version, so fetching the same version again overwrites the same
            // file.
            File patchFile = new File(dir, "patch_" + version + ".apk");
            try (Response response = httpClient.newCall(new Request.Builder().url(patchUrl).build()).execute()) {
                // A failed download returns without patching, and the fetch time saved above still
                // stands.
                if (!response.isSuccessful() || response.body() == null) {
                    return;
                }
                try (InputStream in = response.body().byteStream();
                     OutputStream out = new FileOutputStream(patchFile)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            TinkerLog.i(TAG, "patch %s downloaded, start patching", version);
            // Reached only after the body is fully copied and both streams are closed by the
            // nested try blocks.
            TinkerInstaller.onReceiveUpgradePatch(context, patchFile.getAbsolutePath());
        } catch (Exception e) {
            TinkerLog.e(TAG, "fetch patch failed: %s", e.toString());
        }
    }

    /**
     * 服务端撤回了补丁：清除补丁并通知；设置了锁屏回滚时等到锁屏再做。
     * 已合成、等重启加载的补丁也清除，否则它在下次启动时仍会加载
     */
    private void rollback() {
        Tinker tinker = Tinker.with(context);
        // Returns without doing anything when no patch is loaded and no patch info file exists.
        if (!tinker.isTinkerLoaded() && !tinker.getPatchInfoFile().exists()) {
            return;
        }
        if (com.tordavex.sdk.server.c.d.isRollbackOnScreenOff()) {
            // Used when isRollbackOnScreenOff is true. The receiver unregisters itself on the
            // first screen-off broadcast, so the rollback runs once.
            context.registerReceiver(new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctx, Intent intent) {
                    ctx.unregisterReceiver(this);
                    doRollback();
                }
            }, new IntentFilter(Intent.ACTION_SCREEN_OFF));
        } else {
            doRollback();
        }
    }

    private void doRollback() {
        TinkerLog.i(TAG, "patch rolled back by server");
        // Cleans the patches first, then posts the callback from getRollbackCallback, if one is
        // set, to the main thread.
        TinkerInstaller.cleanPatch(context);
        final c callback = com.tordavex.sdk.server.c.d.getRollbackCallback();
        if (callback != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.a();
                }
            });
        }
    }
}
