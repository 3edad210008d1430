package com.bytedance.sdk.component.utils;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

import com.bytedance.sdk.openadsdk.device.SensorUtil;

import org.json.JSONObject;

/**
 * The motion gesture that a template widget waits for: kind 1 a shake (the linear acceleration, in m/s², reaching
 * the threshold), kind 2 a twist (the rotation speed, in rad/s, reaching the secondary threshold). While started it
 * listens through SensorUtil (so only when the host allows sensors) and tells its listener the kind each time the
 * gesture is seen, at most once per interval (ms). A threshold that is not set (0) never fires. The configs are the
 * settings' and the template's extra values for the gesture; no file names a value of theirs, so they are kept only.
 */
public class InteractionDetector implements SensorEventListener {
    public interface Listener {
        void onTrigger(int id);
    }

    private final Context context;
    private final int id;
    private volatile Listener listener;
    private float threshold;
    private int interval;
    private JSONObject config;
    private float secondaryThreshold;
    private int secondaryInterval;
    private JSONObject secondaryConfig;
    private JSONObject secondaryExtraConfig;
    private long lastTrigger = -1;

    public InteractionDetector(Context context, int id, JSONObject config) {
        this.context = context;
        this.id = id;
        this.config = config;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setThreshold(float threshold) {
        this.threshold = threshold;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setConfig(JSONObject config) {
        this.config = config;
    }

    public void setSecondaryThreshold(float threshold) {
        this.secondaryThreshold = threshold;
    }

    public void setSecondaryInterval(int interval) {
        this.secondaryInterval = interval;
    }

    public void setSecondaryConfig(JSONObject config) {
        this.secondaryConfig = config;
    }

    public void setSecondaryExtraConfig(JSONObject config) {
        this.secondaryExtraConfig = config;
    }

    public void start() {
        if (id == 2) {
            SensorUtil.registerGyroscope(context, this, SensorManager.SENSOR_DELAY_GAME);
        } else {
            SensorUtil.registerLinearAcceleration(context, this, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        SensorUtil.unregister(context, this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float limit = id == 2 ? secondaryThreshold : threshold;
        int gap = id == 2 ? secondaryInterval : interval;
        float[] v = event.values;
        double magnitude = Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
        long now = SystemClock.elapsedRealtime();
        if (limit <= 0 || magnitude < limit || (lastTrigger >= 0 && now - lastTrigger < gap)) {
            return;
        }
        lastTrigger = now;
        Listener current = listener;
        if (current != null) {
            current.onTrigger(id);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
