/*
 * Tests the request gate by steering the real singleton with Robolectric. Each test writes a
 * device_config into SdkSettings that names the current Build.MANUFACTURER on one list, may add an
 * accelerometer to the shadow SensorManager, then calls updateState. For listed devices the result
 * arrives on a worker, so the test polls the gate's two timestamps before reading the state.
 * Because the gate is shared, its state and stamps are reset before every test, or a previous
 * run's stamp would end the polling at once.
 */
package com.bytedance.sdk.openadsdk.core.frequency;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.bytedance.sdk.openadsdk.core.AdConfig;
import com.bytedance.sdk.openadsdk.core.AppHandler;
import com.bytedance.sdk.openadsdk.core.SdkSettings;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.common.decrypt_string;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

/**
 * The request gate: a device on the settings' immediate or delayed list is checked (its motion sensor must start,
 * or deliver within the wait); the outcome is the gate's state, saved in the settings store, and states 0 and 3
 * block the SDK's requests.
 */
@RunWith(RobolectricTestRunner.class)
public class AdRequestGateTest {
    /**
     * The list and wait keys come from decrypt_string.decrypt at class load; the tests use them
     * only as JSON keys, in the same way the gate's own config reading does.
     */
    private static final String IMMEDIATE = decrypt_string.decrypt(new int[]{21078, 36, 51, 49, 63, 37, 34, 51, 36});
    private static final String DELAYED = decrypt_string.decrypt(new int[]{37365, 150, 148, 153, 153, 151, 148, 150, 158});
    private static final String WAIT = decrypt_string.decrypt(new int[]{56267, 175, 174, 167, 170, 178});

    private final Application app = RuntimeEnvironment.getApplication();
    private final AdRequestGate gate = AdRequestGate.getInstance();

    @Before
    public void aFreshGate() {
        AppHandler.init(app, new AdConfig("app-31", null, false));
        // -1 is a state that no test expects, so any 0, 1 or 3 asserted later was set by
        // updateState and not left from a previous test.
        gate.setState(-1);
        // awaitCheck treats any nonzero check or expire time as the worker being done, so both
        // stamps must start at zero.
        gate.setTimestamps(0, 0);
    }

    private static void deviceConfig(String list, int waitMillis) throws Exception {
        // For example, deviceConfig(IMMEDIATE, 200) yields a config holding a one-item array with
        // this device's manufacturer under the list key, and 200 under the wait key, in
        // milliseconds.
        JSONObject config = new JSONObject().put(list, new JSONArray().put(Build.MANUFACTURER)).put(WAIT, waitMillis);
        // The config sits under device_config, the same wrapping the unlisted-device test uses
        // with an empty object.
        SdkSettings.getInstance().onUpdated(new JSONObject().put("device_config", config));
    }

    private void addMotionSensor() {
        SensorManager manager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // Without this shadow accelerometer the Robolectric SensorManager reports no motion
        // sensor, which is the case the first test relies on.
        shadowOf(manager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** The strategies check on a worker and stamp the gate (after its state) when done. */
    private int awaitCheck() throws InterruptedException {
        // At most 100 rounds of 20 ms, about two seconds. On timeout it still returns the current
        // state, so a check that never finishes shows up as the reset -1.
        for (int i = 0; i < 100 && gate.getCheckTime() == 0 && gate.getExpireTime() == 0; i++) {
            Thread.sleep(20);
        }
        return gate.getState();
    }

    @Test
    public void aListedDeviceWithoutTheSensorIsBlockedAndTheStateIsSaved() throws Exception {
        deviceConfig(IMMEDIATE, 200);
        gate.updateState();

        // Without a sensor the immediate check ends in 0, and the settings store reads back the
        // same 0.
        assertEquals(0, awaitCheck());
        assertTrue(gate.isBlocked());
        assertEquals(0, AdSettingsManager.getInstance().getState());
    }

    @Test
    public void aListedDeviceWhoseSensorStartsIsLetThrough() throws Exception {
        addMotionSensor();
        deviceConfig(IMMEDIATE, 200);
        gate.updateState();

        // The sensor starts, so the state is 1 and a check time is stamped.
        assertEquals(1, awaitCheck());
        assertFalse(gate.isBlocked());
        assertTrue(gate.getCheckTime() > 0);
    }

    @Test
    public void aDelayedDeviceWhoseSensorGivesNoReadingInTheWaitIsBlockedUntilItsRetry() throws Exception {
        addMotionSensor();
        deviceConfig(DELAYED, 50);
        // Starting from state 2 with a 50 ms wait, the shadow sensor delivers nothing. The result
        // is 3 with only an expire time set, and the check time stays 0.
        gate.setState(2);
        gate.updateState();

        assertEquals(3, awaitCheck());
        assertTrue(gate.isBlocked());
        assertEquals(0, gate.getCheckTime());
        assertTrue(gate.getExpireTime() > 0);
    }

    @Test
    public void anUnlistedDeviceIsLetThrough() throws Exception {
        // An empty device_config lists no manufacturer, so updateState sets 1 before it returns
        // and no polling is needed.
        SdkSettings.getInstance().onUpdated(new JSONObject().put("device_config", new JSONObject()));
        gate.updateState();
        assertEquals(1, gate.getState());
        assertFalse(gate.isBlocked());
    }
}
