package com.bytedance.sdk.component.panglearmor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.hardware.SensorEvent;

import com.bytedance.sdk.component.base.ContextHolder;
import com.bytedance.sdk.component.panglearmor.cache.MotionMonitor;
import com.bytedance.sdk.component.panglearmor.cache.NetworkMonitor;
import com.bytedance.sdk.component.panglearmor.cache.SensorStats;
import com.bytedance.sdk.component.panglearmor.cache.StatsCache;
import com.common.decrypt_string;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.util.Arrays;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

/** The motion monitor's report of a sensor round and the network monitor's hourly record. */
@RunWith(RobolectricTestRunner.class)
public class SignalMonitorsTest {

    private static SensorEvent event(int type, float... values) {
        return SensorEventBuilder.newBuilder().setSensor(ShadowSensor.newInstance(type))
                .setValues(values).setTimestamp(1).build();
    }

    private static String key(int... hidden) {
        return decrypt_string.decrypt(hidden);
    }

    /**
     * The sensor service is looked up under a hidden name, so the monitor registers for nothing
     * and the network monitor knows no network type or SIM; the events the sensors deliver make
     * a report with the snapshot's stats and the network types recorded this hour.
     */
    @Test
    public void aSensorRoundIsRecordedAndReportedWithTheHoursNetworkType() throws Exception {
        ContextHolder.setContext(RuntimeEnvironment.getApplication());
        StatsCache.getInstance().onNetworkChanged(2);
        NetworkMonitor network = NetworkMonitor.getInstance();
        assertEquals(0, network.refreshNetworkType());
        assertEquals(-1, network.getSimState());
        assertEquals(2, network.getHourlyValues()[0]);

        MotionMonitor monitor = MotionMonitor.getInstance();
        assertFalse(monitor.registerListeners());
        BlockingQueue<JSONObject> reports = new ArrayBlockingQueue<>(1);
        monitor.setCallback(reports::add);
        monitor.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f));
        monitor.onSensorChanged(event(Sensor.TYPE_MAGNETIC_FIELD, 0f, 30f, -40f));
        monitor.onSensorChanged(event(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 9.8f));

        JSONObject report = reports.poll(10, TimeUnit.SECONDS);
        assertNotNull(report);
        assertEquals(1, StatsCache.getInstance().getRecentRecords(0L).size());
        int[] hours = new int[12];
        hours[0] = 1;
        assertEquals(Arrays.toString(hours), report.getString(key(20205, 140, 142, 153, 132, 155, 136)));
        hours[0] = 2;
        assertEquals(Arrays.toString(hours), report.getString(key(27754, 25, 9, 24, 15, 15, 4)));
        // The snapshot's azimuth counts once among the 30-degree buckets.
        String[] azimuth = report.getString(key(13412, 5, 28)).replaceAll("[\\[\\] ]", "").split(",");
        assertEquals(12, azimuth.length);
        assertEquals(1, Arrays.stream(azimuth).mapToInt(Integer::parseInt).sum());
        assertTrue(monitor.getLastReportTime() > 0);
        assertFalse(monitor.isRegistered());
    }

    @Test
    public void pitchesJustEitherSideOfLevelAverageToLevel() {
        // The device tips a little forward, then as much back, under the same magnetic field.
        float[] avg = SensorStats.computeAverageOrientation(Arrays.asList(0f, 0f), Arrays.asList(0.5f, -0.5f),
                Arrays.asList(9.8f, 9.8f), Arrays.asList(0f, 0f), Arrays.asList(30f, 30f), Arrays.asList(-40f, -40f));
        assertTrue(String.valueOf(avg[1]), avg[1] < 1 || avg[1] > 359);
    }
}
