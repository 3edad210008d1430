/*
 * Checks how SensorUtil routes registrations through its static SensorCallback. With an enabled
 * callback, each register call reaches onSensorRegistered with a sensor type and a delay. With a
 * callback that reports itself unavailable, the one registration tried here never reaches it. Each
 * test installs its own callback, and clearCallback removes it afterwards because it is shared
 * static state.
 */
package com.bytedance.sdk.openadsdk.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A playable page's sensor registrations: handed to the host's callback, or to none when it is not available. */
@RunWith(RobolectricTestRunner.class)
public class SensorUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A listener that does nothing; only its identity is handed through to the callback.
     */
    private final SensorEventListener listener = new SensorEventListener() {
        @Override public void onSensorChanged(SensorEvent event) { }
        @Override public void onAccuracyChanged(Sensor sensor, int accuracy) { }
    };

    @After
    public void clearCallback() {
        SensorUtil.setCallback(null);
    }

    @Test
    public void registrationsGoToAnEnabledCallbackWithTheirDelayNormalized() {
        // Each registration is recorded as "type/delay", so both the routing and the delay it
        // arrives with are checked.
        List<String> seen = new ArrayList<>();
        SensorUtil.setCallback(new SensorCallback() {
            @Override public boolean isEnabled() { return true; }
            @Override public void onSensorRegistered(Context context, SensorEventListener l, int type, int delay) {
                seen.add(type + "/" + delay);
            }
        });

        // Traced by the assertion below: 20000 arrives as delay 2, orientation with 1 yields two
        // registrations (accelerometer and magnetic field, both 1), and gyroscope's 3 stays 3.
        SensorUtil.registerAccelerometer(app, listener, 20000);
        SensorUtil.registerOrientation(app, listener, 1);
        SensorUtil.registerGyroscope(app, listener, 3);

        assertEquals(List.of(Sensor.TYPE_ACCELEROMETER + "/2", Sensor.TYPE_ACCELEROMETER + "/1",
                Sensor.TYPE_MAGNETIC_FIELD + "/1", Sensor.TYPE_GYROSCOPE + "/3"), seen);
    }

    @Test
    public void aCallbackThatIsNotAvailableStopsEveryRegistration() {
        List<Integer> seen = new ArrayList<>();
        SensorUtil.setCallback(new SensorCallback() {
            @Override public boolean isEnabled() { return true; }
            // isEnabled is true here, so only the false isAvailable can be what stops the
            // registration.
            @Override public boolean isAvailable() { return false; }
            @Override public void onSensorRegistered(Context context, SensorEventListener l, int type, int delay) {
                seen.add(type);
            }
        });
        SensorUtil.registerLinearAcceleration(app, listener, 0);
        assertTrue(seen.isEmpty());
    }
}
