/*
 * Keeps the latest gyroscope reading as a comma-joined string that other code can read. The first
 * getInstance call builds the singleton with the application context, which registers it for
 * gyroscope updates at normal delay. Each sensor event then replaces xyz, and getSensorEventXYZ
 * returns whatever was stored last. With no sensor service or no gyroscope, nothing is registered
 * and the value stays empty.
 */
package com.cyralin.tujivideo.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.cyralin.tujivideo.application.ApplicationDelegate;

/**
 * 陀螺仪：第一次取实例时开始监听，保存最近一次的 x、y、z
 */
public class GyroscopeUtils implements SensorEventListener {
    /**
     * volatile works with the double-checked lock in getInstance so other threads see a fully
     * built instance.
     */
    private static volatile GyroscopeUtils instance;
    private volatile String xyz = "";

    private GyroscopeUtils(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public static GyroscopeUtils getInstance() {
        if (instance == null) {
            synchronized (GyroscopeUtils.class) {
                if (instance == null) {
                    instance = new GyroscopeUtils(ApplicationDelegate.getContext());
                }
            }
        }
        return instance;
    }

    /**
     * 形如 "0.01,0.02,-0.03"，还没有数据时为空串
     */
    public String getSensorEventXYZ() {
        return xyz;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null && event.values != null && event.values.length >= 3) {
            // Readings 0.01, 0.02 and -0.03 become "0.01,0.02,-0.03"; the whole string is replaced
            // in one write, so a reader never sees a partly updated triple.
            xyz = event.values[0] + "," + event.values[1] + "," + event.values[2];
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
