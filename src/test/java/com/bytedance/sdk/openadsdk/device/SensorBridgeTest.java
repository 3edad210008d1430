/*
 * Drives SensorBridge through a proxy host and a SensorCallback that captures each listener
 * SensorUtil hands it. The test dispatches the start request, feeds one accelerometer reading to
 * the captured listener and checks what the host's notifyEvent recorded. It then dispatches stop
 * and vibrate and reads their status fields. The callback lives in SensorUtil as static state, so
 * clearCallback removes it after the test to keep it from reaching other tests.
 */
package com.bytedance.sdk.openadsdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;

import com.common.decrypt_string;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * A playable page's requests through SensorBridge: starting the accelerometer stream hands the
 * bridge's listener to the sensor layer (here the host's sensor callback) and its readings come
 * back to the page through the host; stopping answers success; vibrating stops at the hidden
 * vibrator service name (README "Hidden strings").
 */
@RunWith(RobolectricTestRunner.class)
public class SensorBridgeTest {
    /**
     * These request names and status keys come from decrypt_string at class load, and the test
     * only passes them on. The assertions pass only if SensorBridge answers under exactly these
     * strings; otherwise getInt throws JSONException.
     */
    private static final String START_ACCELEROMETER = decrypt_string.decrypt(new int[]{30227, 96, 103, 114, 97, 103, 76, 114, 112, 112, 118, 127, 118, 97, 124, 126, 118, 103, 118, 97, 76, 124, 113, 96, 118, 97, 101, 118, 97});
    private static final String START_STATUS = decrypt_string.decrypt(new int[]{32852, 55, 59, 48, 49});
    private static final String STOP_ACCELEROMETER = decrypt_string.decrypt(new int[]{40031, 60, 51, 48, 44, 58, 0, 62, 60, 60, 58, 51, 58, 45, 48, 50, 58, 43, 58, 45, 0, 48, 61, 44, 58, 45, 41, 58, 45});
    private static final String STOP_STATUS = decrypt_string.decrypt(new int[]{62224, 115, 127, 116, 117});
    private static final String VIBRATE = decrypt_string.decrypt(new int[]{23404, 8, 9, 26, 5, 15, 9, 51, 31, 4, 13, 7, 9});
    private static final String VIBRATE_STATUS = decrypt_string.decrypt(new int[]{46879, 124, 112, 123, 122});
    private static final String ACCELEROMETER_EVENT = decrypt_string.decrypt(new int[]{21693, 220, 222, 222, 216, 209, 216, 207, 210, 208, 216, 201, 216, 207, 226, 222, 220, 209, 209, 223, 220, 222, 214});

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * Each notifyEvent is recorded as the event name, a space and the key count of its JSON
     * payload. So a payload with three keys is recorded as the name followed by " 3".
     */
    private final List<String> events = new ArrayList<>();
    /**
     * Filled by the callback in the test, in registration order; the size check after start relies
     * on it starting empty.
     */
    private final List<SensorEventListener> registered = new ArrayList<>();

    /** The page's host: its context, and the events the bridge sends back to the page. */
    private final Constants host = (Constants) Proxy.newProxyInstance(Constants.class.getClassLoader(),
            new Class<?>[]{Constants.class}, (proxy, method, args) -> {
                // getContext hands back the test application, which the bridge may use to reach
                // system services.
                if (method.getName().equals("getContext")) {
                    return app;
                }
                if (method.getName().equals("notifyEvent")) {
                    events.add(args[0] + " " + ((JSONObject) args[1]).length());
                }
                // A proxy may not return null for a primitive return type, so boolean methods
                // answer false; every other method answers null.
                return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
            });

    @After
    public void clearCallback() {
        // setCallback is static, so a callback left here would still be installed when the next
        // test class runs.
        SensorUtil.setCallback(null);
    }

    @Test
    public void startStreamsReadingsToTheHostStopAndVibrate() throws Exception {
        // Only the listener is kept; the sensor type and delay passed with it are ignored here.
        SensorUtil.setCallback(new SensorCallback() {
            @Override public boolean isEnabled() { return true; }
            @Override public void onSensorRegistered(Context context, SensorEventListener listener, int type, int delay) {
                registered.add(listener);
            }
        });
        SensorBridge bridge = new SensorBridge(host);

        // Start must answer status 1 and cause exactly one registration, whose listener is the one
        // the readings flow through.
        assertEquals(1, bridge.dispatch(START_ACCELEROMETER, null).getInt(START_STATUS));
        assertEquals(1, registered.size());
        // Calling the captured listener directly delivers a reading the way the sensor layer
        // would, without real hardware.
        registered.get(0).onSensorChanged(SensorEventBuilder.newBuilder()
                .setSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
                .setValues(new float[]{0.5f, 9.8f, 1f}).build());
        assertEquals(List.of(ACCELEROMETER_EVENT + " 3"), events);

        // Stop answers status 1; whether the listener is unregistered is not checked here.
        assertEquals(1, bridge.dispatch(STOP_ACCELEROMETER, null).getInt(STOP_STATUS));

        // The vibrator is looked up under a hidden service name: the request stops there.
        JSONObject vibrate = bridge.dispatch(VIBRATE, null);
        // Vibrate still answers with an object, its status set to -1.
        assertNotNull(vibrate);
        assertEquals(-1, vibrate.getInt(VIBRATE_STATUS));
    }
}
