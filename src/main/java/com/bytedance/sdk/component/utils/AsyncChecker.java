package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Checks that the device's sensor of a type (Sensor.TYPE_*) is there and delivers: {@link #start} listens to it,
 * and the listener is told once, at its first reading; {@link #release} stops listening.
 */
public class AsyncChecker {
    public interface Listener {
        void onComplete();
    }

    private final Context context;
    private final int sensorType;
    private final boolean enabled;
    private volatile Listener listener;
    private volatile boolean completed;
    private SensorManager sensorManager;

    private final SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            Listener current = listener;
            if (!completed && current != null) {
                completed = true;
                current.onComplete();
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    public AsyncChecker(Context context, int sensorType, boolean enabled) {
        this.context = context;
        this.sensorType = sensorType;
        this.enabled = enabled;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** False, and nothing started, when disabled, without a context, or when the device has no such sensor. */
    public boolean start() {
        if (!enabled || context == null) {
            return false;
        }
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager == null ? null : sensorManager.getDefaultSensor(sensorType);
        return sensor != null && sensorManager.registerListener(sensorListener, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    public void release() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
    }
}
