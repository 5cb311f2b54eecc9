/*
 * Stand-in for the device-activity SDK (com.cyralin.active), which no registry serves. From init on
 * it watches the app's screens (activity lifecycle callbacks); while started it also listens to the
 * device's motion sensors (accelerometer, gyroscope, step counter: those the device has). collect()
 * scores the stretch since the last collection (or the start) and begins a new one:
 *   - the time the app was in front: 1 a second, at most 20;
 *   - the screens brought to the front: 15 each, at most 45;
 *   - the moves: a sensor reading that differs from that sensor's last one, 5 each, at most 35.
 * A device left idle (the app in front untouched, or in the background, lying still) stays below 60,
 * the score that ActiveReporter reports; one in use (screens opened, carried about) reaches it. The
 * data is what was collected, as JSON; the extra is the caller's extras.
 */
package com.cyralin.active;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class ActiveSdk {

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;

    private static final int[] MOTION_SENSORS = {Sensor.TYPE_ACCELEROMETER, Sensor.TYPE_GYROSCOPE, Sensor.TYPE_STEP_COUNTER};

    private static int sAppId;
    private static volatile int sState = STATE_IDLE;
    private static Context sContext;
    /** Activities of the app in front now, and since when one has been. */
    private static int sResumed;
    private static long sFrontSince;
    /** The stretch being collected: time in front before sFrontSince, screens, moves. */
    private static long sFrontMs;
    private static int sScreens;
    private static int sMoves;
    private static final Map<Integer, float[]> sLastReading = new HashMap<>();

    private static final SensorEventListener MOTION = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            synchronized (ActiveSdk.class) {
                float[] last = sLastReading.put(event.sensor.getType(), event.values.clone());
                if (last != null && !Arrays.equals(last, event.values)) {
                    sMoves++;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public static synchronized void init(Context context, int appId) {
        sAppId = appId;
        if (sContext != null) {
            return;
        }
        sContext = context.getApplicationContext();
        if (sContext instanceof Application) {
            ((Application) sContext).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityResumed(Activity activity) {
                    front(true);
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    front(false);
                }

                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                }

                @Override
                public void onActivityStarted(Activity activity) {
                }

                @Override
                public void onActivityStopped(Activity activity) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                }
            });
        }
    }

    private static synchronized void front(boolean resumed) {
        long now = SystemClock.elapsedRealtime();
        if (resumed) {
            if (sResumed++ == 0) {
                sFrontSince = now;
            }
            sScreens += sState == STATE_RUNNING ? 1 : 0;
        } else if (sResumed > 0 && --sResumed == 0) {
            sFrontMs += sState == STATE_RUNNING ? now - sFrontSince : 0;
        }
    }

    public static synchronized void start() {
        if (sState == STATE_RUNNING) {
            return;
        }
        sState = STATE_RUNNING;
        newStretch();
        SensorManager sensors = sContext == null ? null : (SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE);
        for (int type : sensors == null ? new int[0] : MOTION_SENSORS) {
            Sensor sensor = sensors.getDefaultSensor(type);
            if (sensor != null) {
                sensors.registerListener(MOTION, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
    }

    public static synchronized void stop() {
        if (sState == STATE_RUNNING && sContext != null) {
            ((SensorManager) sContext.getSystemService(Context.SENSOR_SERVICE)).unregisterListener(MOTION);
        }
        if (sState == STATE_RUNNING && sResumed > 0) {
            sFrontMs += SystemClock.elapsedRealtime() - sFrontSince;
        }
        sState = STATE_IDLE;
    }

    public static int getState() {
        return sState;
    }

    public static synchronized ActiveModel collect(Context context, Bundle extras) {
        long now = SystemClock.elapsedRealtime();
        long frontMs = sFrontMs + (sResumed > 0 && sState == STATE_RUNNING ? now - sFrontSince : 0);
        int score = (int) Math.min(20, frontMs / 1000) + Math.min(45, 15 * sScreens) + Math.min(35, 5 * sMoves);
        JSONObject data = new JSONObject();
        JSONObject extra = new JSONObject();
        try {
            data.put("uptime", now).put("foreground", frontMs).put("screens", sScreens).put("moves", sMoves);
            for (String key : extras == null ? new HashSet<String>() : extras.keySet()) {
                extra.put(key, String.valueOf(extras.get(key)));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        newStretch();
        return new ActiveModel(data.toString(), sAppId, score, extra.toString());
    }

    private static void newStretch() {
        sFrontMs = 0;
        sFrontSince = SystemClock.elapsedRealtime();
        sScreens = 0;
        sMoves = 0;
    }
}
