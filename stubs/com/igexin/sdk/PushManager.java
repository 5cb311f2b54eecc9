// Stand-in for the Getui push SDK (com.igexin.sdk) PushManager. initialize() connects to the push
// server (the stand-in in com.cyralin.stubserver, at the address of the duoduo.server setting) on a
// thread of its own: it registers, keeps the client id it is given, hands it to the registered
// intent service, then waits for messages and hands each one's payload to that service, as the SDK
// does by starting it. It tries again every 5 s while the server can't be reached.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.pelraria.business.http.ServerUrl;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PushManager {
    static final String EXTRA_CLIENT_ID = "clientid";
    static final String EXTRA_PAYLOAD = "payload";
    private static final String SERVER = ServerUrl.url("https://push.example/");
    private static final long RETRY_MS = 5_000;
    private static final PushManager INSTANCE = new PushManager();

    private volatile Context context;
    private volatile Class<?> intentServiceClass;
    private Thread connection;

    public static PushManager getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, Class<?> userServiceClass) {
        this.context = context.getApplicationContext();
        // on a device the SDK's connection runs in the user's push service, a process of its own;
        // here it runs on a thread
        if (connection == null) {
            connection = new Thread(this::connect, "push");
            connection.setDaemon(true);
            connection.start();
        }
    }

    public void registerPushIntentService(Context context, Class<?> userIntentServiceClass) {
        this.intentServiceClass = userIntentServiceClass;
    }

    private void connect() {
        while (true) {
            try {
                SharedPreferences prefs = context.getSharedPreferences("igexin", Context.MODE_PRIVATE);
                String cid = new JSONObject(get("push/register?cid=" + prefs.getString("cid", ""))).getString("cid");
                prefs.edit().putString("cid", cid).apply();
                deliver(new Intent().putExtra(EXTRA_CLIENT_ID, cid));
                while (true) {
                    JSONArray messages = new JSONArray(get("push/pull?cid=" + URLEncoder.encode(cid, "UTF-8")));
                    for (int i = 0; i < messages.length(); i++) {
                        deliver(new Intent().putExtra(EXTRA_PAYLOAD, messages.getString(i).getBytes(StandardCharsets.UTF_8)));
                    }
                }
            } catch (Exception e) {
                try {
                    Thread.sleep(RETRY_MS);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    private static String get(String path) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(SERVER + path).openConnection();
        http.setReadTimeout(60_000);
        try (InputStream in = http.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                body.write(buffer, 0, read);
            }
            return new String(body.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            http.disconnect();
        }
    }

    /** Starts the registered intent service with the extras, on the main thread, as the SDK does. */
    private void deliver(final Intent extras) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (intentServiceClass != null) {
                    context.startService(new Intent(extras).setClass(context, intentServiceClass));
                }
            }
        });
    }
}
