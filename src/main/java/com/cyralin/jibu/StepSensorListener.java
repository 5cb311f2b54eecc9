/*
 * Listens to the hardware step counter and publishes its readings. The constructor gets the sensor
 * service and, on API 19 or later, the default TYPE_STEP_COUNTER sensor; startListening and
 * stopListening act only when both exist. Each sensor event stores the raw count in
 * Constant.cur_passometer_step and, when Constant.getFeet is set, recalculates the shown steps and
 * posts a StepEvent on EventBus.
 */
package com.cyralin.jibu;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.cyralin.tujivideo.event.StepEvent;
import com.cyralin.tujivideo.utils.Constant;
import com.cyralin.tujivideo.utils.LogUtils;
import com.cyralin.tujivideo.utils.StepUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 步数传感器监听类
 */
public class StepSensorListener implements SensorEventListener {

    private SensorManager sensorManager; //传感器管理类

    private Sensor stepSensor; //步数传感器


    public StepSensorListener(Context context) {
        if (sensorManager == null) {
            sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        }
        //设置步数计数器
        if (stepSensor == null && sensorManager != null && Build.VERSION.SDK_INT >= 19) {
            stepSensor = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
        }
    }

    /**
     * 传感器检测步数发生变化会触发onSensorChanged()
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event != null) {
            // values[0] of a step counter is the cumulative count since the last reboot, not a
            // daily count; the cast drops the fraction of the float.
            Constant.cur_passometer_step = (int) event.values[0];
            LogUtils.d("TodayStepService", "onSensorChanged: " + Constant.cur_passometer_step);
            if (Constant.getFeet){
                StepUtils.calculateShowStep();
                //发送EventBus通知
                EventBus.getDefault().post(new StepEvent(false));
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        ///不做处理
    }

    /**
     * 开始监听
     */
    public void startListening() {
        if (stepSensor != null && sensorManager != null)
            sensorManager.registerListener(this
                    , stepSensor
                    , SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * 停止监听
     */
    public void stopListening() {
        if (stepSensor != null && sensorManager != null)
            sensorManager.unregisterListener(this, stepSensor);
    }
}
