/*
 * Detects shakes from the accelerometer and reports them through OnShakeListener. The constructor
 * calls start, which registers this object at the game sampling rate; stop unregisters it.
 * onSensorChanged compares samples at least 50 ms apart and calls onShake with no null check, so a
 * listener must be set before the first shake.
 */
package com.cyralin.tujivideo.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorManagerHelper implements SensorEventListener {

    private Context context;// 上下文环境
    private SensorManager sensorManager;// 声明一个SensorManager对象
    private Sensor sensor;// 声明一个Sensor对象
    private OnShakeListener onShakeListener;// 回调函数

    private float lastX;
    private float lastY;
    private float lastZ;

    private long lastUpdateTime;

    /**
     * The scaled speed is |change in x,y,z| / elapsed ms × 10000. A change of length 25 over 50 ms
     * gives 25 / 50 × 10000 = 5000, which counts as a shake; a length of 5 over 50 ms gives 1000,
     * which does not.
     */
    private final int SPEED_SHRESHOLD = 5000;// 摇晃的速度，达到这个值就判断为摇一摇
    private final int UPTATE_INTERVAL_TIME = 50;// 每次检测的时间间隔

    public interface OnShakeListener {
        void onShake();
    }

    public SensorManagerHelper(Context context) {
        this.context = context;
        start();
    }

    public void start() {
        // 获得传感器的实例对象
        sensorManager = (SensorManager) context.getSystemService(context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 加速度传感器
        }
        if (sensor != null)
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentUpdateTime = System.currentTimeMillis();
        long timeInterval = currentUpdateTime - lastUpdateTime;
        // Samples that arrive less than 50 ms after the last accepted one are dropped. The first
        // sample is compared against zeros but divided by the time since the epoch, so its speed
        // is near zero.
        if (timeInterval < UPTATE_INTERVAL_TIME) {
            return;
        }
        lastUpdateTime = currentUpdateTime;

        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;

        lastX = x;
        lastY = y;
        lastZ = z;

        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000;
        if (speed >= SPEED_SHRESHOLD) {
            onShakeListener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
}
