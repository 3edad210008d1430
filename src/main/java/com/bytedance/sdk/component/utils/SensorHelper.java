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
 * The tilt a template node waits for (kind 2): while started it listens to the accelerometer through SensorUtil (so
 * only when the host allows sensors), hands each reading on to its sensor listener (at most frame rate times a
 * second when one is set), and once the device has tilted by the rotation (degrees) from the pose of its first
 * reading, tells its state listener state 2 (done). A rotation that is not set (0) never completes. The scene, the
 * package limit, skip time, play mode and the ad's two configs are the ad's settings for the gesture; no file names
 * a use of them, so they are kept only.
 */
public class SensorHelper implements SensorEventListener {
    public static final int STATE_DONE = 2;

    public interface StateListener {
        void onStateChanged(int state);
    }

    public interface SensorListener {
        void onSensorChanged(float x, float y, float z);
    }

    private final Context context;
    private final int kind;
    private final int scene;
    private float frameRate;
    private int packageLimit;
    private float rotation;
    private JSONObject extraJson;
    private int skipTime;
    private int playMode;
    private JSONObject shareJson;
    private volatile StateListener stateListener;
    private volatile SensorListener sensorListener;
    private float[] baseline;
    private long lastReading = -1;
    private boolean done;

    public SensorHelper(Context context, int kind, int scene) {
        this.context = context;
        this.kind = kind;
        this.scene = scene;
    }

    public void setFrameRate(float frameRate) {
        this.frameRate = frameRate;
    }

    public void setPackageLimit(int packageLimit) {
        this.packageLimit = packageLimit;
    }

    public void setRotation(float rotation) {
        this.rotation = rotation;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setSkipTime(int skipTime) {
        this.skipTime = skipTime;
    }

    public void setPlayMode(int playMode) {
        this.playMode = playMode;
    }

    public void setShareJson(JSONObject shareJson) {
        this.shareJson = shareJson;
    }

    public void setStateListener(StateListener stateListener) {
        this.stateListener = stateListener;
    }

    public void setSensorListener(SensorListener sensorListener) {
        this.sensorListener = sensorListener;
    }

    /** Starts listening; the tilt is measured from the next reading's pose. */
    public void start() {
        baseline = null;
        done = false;
        SensorUtil.registerAccelerometer(context, this, SensorManager.SENSOR_DELAY_GAME);
    }

    public void stop() {
        SensorUtil.unregister(context, this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] v = event.values;
        long now = SystemClock.elapsedRealtime();
        if (frameRate > 0 && lastReading >= 0 && now - lastReading < 1000 / frameRate) {
            return;
        }
        lastReading = now;
        SensorListener readings = sensorListener;
        if (readings != null) {
            readings.onSensorChanged(v[0], v[1], v[2]);
        }
        if (baseline == null) {
            baseline = new float[]{v[0], v[1], v[2]};
            return;
        }
        if (!done && rotation > 0 && tiltDegrees(baseline, v) >= rotation) {
            done = true;
            StateListener states = stateListener;
            if (states != null) {
                states.onStateChanged(STATE_DONE);
            }
        }
    }

    /** The angle (degrees) between two gravity readings; 0 when either has no length. */
    static double tiltDegrees(float[] a, float[] b) {
        double lengths = Math.sqrt(a[0] * a[0] + a[1] * a[1] + a[2] * a[2]) * Math.sqrt(b[0] * b[0] + b[1] * b[1] + b[2] * b[2]);
        if (lengths == 0) {
            return 0;
        }
        double cos = (a[0] * b[0] + a[1] * b[1] + a[2] * b[2]) / lengths;
        return Math.toDegrees(Math.acos(Math.max(-1, Math.min(1, cos))));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
