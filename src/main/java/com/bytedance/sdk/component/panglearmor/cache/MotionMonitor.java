/*
 * Collects one accelerometer reading and one magnetic-field reading, stops listening, and then
 * works on a background task. That task averages the two readings into an orientation, stores a
 * snapshot in StatsCache, and builds a JSON report for the ReportCallback. A caller starts each
 * round with registerListeners. Sensor callbacks fill single-slot sample lists, and
 * processSamples, under the instance lock, starts the report once both kinds are present. The
 * flags, sample lists and event counter are shared between the sensor callbacks and the report
 * task. The registered flag drops back to false when a round ends, which lets a new round begin.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;

import com.bytedance.sdk.component.base.ContextHolder;
import com.bytedance.sdk.component.pool.NamedRunnable;
import com.bytedance.sdk.component.pool.TaskExecutor;
import com.bytedance.sdk.component.utils.Logger2;
import com.bytedance.sdk.component.utils.NetworkUtils;
import com.common.decrypt_string;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MotionMonitor implements SensorEventListener {
    /**
     * Volatile, so that the unlocked first check in getInstance sees a fully constructed object.
     */
    private static volatile MotionMonitor instance;
    private volatile ReportCallback callback;
    /**
     * Set to true when a report task is launched, which stops a second launch. Only a successful
     * registerListeners call sets it back to false; the task does not.
     */
    private volatile boolean reporting = false;
    /**
     * Each axis list holds at most one value, because onSensorChanged only adds while the size is
     * below 1. The x, y and z lists of a sensor are filled together, so their index 0 entries
     * belong to the same event.
     */
    private final List<Float> accelX = new ArrayList<>(1);
    private final List<Float> accelY = new ArrayList<>(1);
    private final List<Float> accelZ = new ArrayList<>(1);
    private final List<Float> magX = new ArrayList<>(1);
    private final List<Float> magY = new ArrayList<>(1);
    private final List<Float> magZ = new ArrayList<>(1);

    /**
     * Bit values that registerListeners ORs into errorFlags to record why a round could not start.
     */
    private final int FLAG_NONE = 0;
    private final int FLAG_NO_SENSOR_SERVICE = 1;
    private final int FLAG_NO_ACCELEROMETER = 2;
    private final int FLAG_NO_MAGNETOMETER = 16;
    private final int FLAG_REGISTER_FAILED = 32;
    /**
     * Stays null when the device has no such sensor or the lookup threw. In that case
     * registerListeners refuses to register.
     */
    private Sensor accelerometer = null;
    private Sensor magnetometer = null;
    /**
     * Written by saveSnapshot when a report is produced; stays 0 until the first one.
     */
    private long lastReportTime = 0;
    private volatile boolean registered = false;
    /**
     * Counts every sensor event of either type since the last unregister. processSamples gives up
     * on a round once this count passes 3.
     */
    private volatile AtomicInteger eventCount = new AtomicInteger(0);
    private volatile int errorFlags = 0;

    private MotionMonitor() {
        // Exceptions from getDefaultSensor are swallowed, which leaves the sensor fields null.
        SensorManager systemService = (SensorManager) ContextHolder.getContext().getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{9119, 236, 250, 241, 236, 240, 237}));
        if (null != systemService) {
            try {
                accelerometer = systemService.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                magnetometer = systemService.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Counted before the type switch, so repeated events of one kind can trigger the abandon
        // path in processSamples.
        eventCount.incrementAndGet();
        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                // Only the first accelerometer event is stored. Later events do not replace it;
                // they try to finish the round instead.
                if (accelX.size() < 1) {
                    accelX.add(event.values[0]);
                    accelY.add(event.values[1]);
                    accelZ.add(event.values[2]);
                } else {
                    processSamples();
                }
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                if (magX.size() < 1) {
                    magX.add(event.values[0]);
                    magY.add(event.values[1]);
                    magZ.add(event.values[2]);
                } else {
                    processSamples();
                }
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * Empties the sample lists so the next round starts with no stale readings.
     */
    private void clearSamples() {
        accelX.clear();
        accelY.clear();
        accelZ.clear();
        magX.clear();
        magY.clear();
        magZ.clear();
    }

    private void unregisterListeners() {
        // Replaced with a new counter rather than decremented, so the next round counts from zero.
        eventCount = new AtomicInteger(0);
        SensorManager systemService = (SensorManager) ContextHolder.getContext().getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{24778, 185, 175, 164, 185, 165, 184}));
        if (null != systemService) {
            if (accelerometer != null) {
                // Each sensor is unregistered separately, and a missing sensor is skipped.
                systemService.unregisterListener(this, accelerometer);
            }
            if (magnetometer != null) {
                systemService.unregisterListener(this, magnetometer);
            }
        }
    }

    private void processSamples() {
        synchronized (this) {
            // A report starts at most once per round, and only when both sample kinds exist.
            // Otherwise the round is dropped after more than 3 events. Example: with no magnetic
            // readings, accelerometer events 2, 3 and 4 reach this point; the fourth sees a count
            // of 4 and abandons the round.
            if (!reporting && accelX.size() >= 1 && magX.size() >= 1) {
                reporting = true;
                // Stops new readings before the background task reads the sample lists.
                unregisterListeners();

                TaskExecutor.execute(new NamedRunnable(decrypt_string.decrypt(new int[]{17856, 168, 161, 178})) {
                    @Override
                    public void run() {
                        float[] avg = SensorStats.computeAverageOrientation(accelX, accelY, accelZ, magX, magY, magZ);
                        saveSnapshot(avg);
                        long now = System.currentTimeMillis();
                        JSONObject jsonData = null;
                        try {
                            jsonData = new JSONObject();
                            final long sampleCount = MonitorConfig.getInstance().getSampleCount();
                            final long batchSize = MonitorConfig.getInstance().getBatchSize();
                            // Converts the cache duration from milliseconds to whole hours,
                            // truncating. For example, 5,400,000 ms gives 1 hour, and anything
                            // under one hour gives 0, which is then raised to 1.
                            int historyHours = (int) (MonitorConfig.getInstance().getCacheDurationMs() / 1000 / 60 / 60);
                            if (historyHours <= 0) {
                                historyHours = 1;
                            }
                            jsonData.put(decrypt_string.decrypt(new int[]{58822, 167, 188, 175, 171, 179, 178, 174, 153, 179, 168, 175, 178}), sampleCount);
                            jsonData.put(decrypt_string.decrypt(new int[]{38226, 51, 60, 53, 62, 55, 13, 39, 60, 59, 38}), batchSize);
                            // These records feed both the hourly counts and the first set of
                            // histograms. The 3-hour and 6-hour histograms below use windows of
                            // 10,800,000 and 21,600,000 ms.
                            LinkedList<JSONObject> hoursRecords = StatsCache.getInstance().getRecentRecords(0L);
                            int[] hourlyHisStats = SensorStats.hourlyCounts(hoursRecords, historyHours);
                            jsonData.put(decrypt_string.decrypt(new int[]{20205, 140, 142, 153, 132, 155, 136}), Arrays.toString(hourlyHisStats));
                            // The window must be set before the hourly values are read, so that
                            // they cover the same number of hours as the sensor counts.
                            NetworkMonitor.getInstance().setWindowHours(historyHours);
                            jsonData.put(decrypt_string.decrypt(new int[]{27754, 25, 9, 24, 15, 15, 4}), Arrays.toString(NetworkMonitor.getInstance().getHourlyValues()));
                            jsonData.put(decrypt_string.decrypt(new int[]{63684, 170, 161, 176, 179, 171, 182, 175}), Arrays.toString(NetworkMonitor.getInstance().getRecentHourlyValues()));
                            jsonData.put(decrypt_string.decrypt(new int[]{2686, 13, 11, 14, 14, 17, 12, 10, 33, 16, 27, 10}), NetworkMonitor.getInstance().refreshNetworkType());
                            jsonData.put(decrypt_string.decrypt(new int[]{21194, 185, 163, 167, 149, 185, 190, 171, 190, 191, 185}), NetworkMonitor.getInstance().getSimState());
                            // Indexes 0 to 2 of each histogram result are each written under a
                            // separate key.
                            int[][] allStats = SensorStats.buildHistograms(hoursRecords, sampleCount, batchSize);
                            jsonData.put(decrypt_string.decrypt(new int[]{13412, 5, 28}), Arrays.toString(allStats[0]));
                            jsonData.put(decrypt_string.decrypt(new int[]{11403, 234, 242}), Arrays.toString(allStats[1]));
                            jsonData.put(decrypt_string.decrypt(new int[]{28175, 110, 117}), Arrays.toString(allStats[2]));
                            //3-hour data
                            int[][] threeHourStats = SensorStats.buildHistograms(StatsCache.getInstance().getRecentRecords(1000L * 60 * 60 * 3), sampleCount, batchSize);
                            jsonData.put(decrypt_string.decrypt(new int[]{3644, 93, 68, 15}), Arrays.toString(threeHourStats[0]));
                            jsonData.put(decrypt_string.decrypt(new int[]{25066, 139, 147, 217}), Arrays.toString(threeHourStats[1]));
                            jsonData.put(decrypt_string.decrypt(new int[]{8003, 34, 57, 112}), Arrays.toString(threeHourStats[2]));
                            //6-hour data
                            int[][] sixHourStats = SensorStats.buildHistograms(StatsCache.getInstance().getRecentRecords(1000L * 60 * 60 * 6), sampleCount, batchSize);
                            jsonData.put(decrypt_string.decrypt(new int[]{41201, 144, 137, 199}), Arrays.toString(sixHourStats[0]));
                            jsonData.put(decrypt_string.decrypt(new int[]{20354, 227, 251, 180}), Arrays.toString(sixHourStats[1]));
                            jsonData.put(decrypt_string.decrypt(new int[]{44790, 151, 140, 192}), Arrays.toString(sixHourStats[2]));

                            jsonData.put(decrypt_string.decrypt(new int[]{13047, 150, 153, 144, 155, 146, 182, 129, 144}), Arrays.toString(avg));
                            jsonData.put(decrypt_string.decrypt(new int[]{1298, 102, 123, 127, 119, 97, 102, 115, 127, 98}), now);
                        } catch (Exception e) {
                            // a partially filled report is not delivered
                            jsonData = null;
                        }

                        // A report that failed to build arrives as null. With no callback set, the
                        // report is simply dropped.
                        if (callback != null) {
                            callback.onReport(jsonData);
                        }
                        // The samples are cleared and registered is reset only after delivery, so
                        // a registerListeners call made while the task runs returns false.
                        clearSamples();
                        registered = false;
                    }
                });
            } else if (eventCount.get() > 3) {
                // This is the abandon path: it stops listening and empties the samples without
                // producing a report.
                unregisterListeners();
                clearSamples();
                registered = false;
            }
        }
    }

    public boolean isRegistered() {
        return registered;
    }

    public long getLastReportTime() {
        return lastReportTime;
    }

    /**
     * Returns true only when this call registers both listeners. If a round is already active, it
     * returns false with errorFlags cleared. If a sensor is missing, it returns false with the
     * matching flags set. Both listeners use SENSOR_DELAY_GAME.
     */
    public boolean registerListeners() {
        synchronized (this) {
            Logger2.debug(decrypt_string.decrypt(new int[]{60508, 20, 29, 14, 16, 19, 27}), decrypt_string.decrypt(new int[]{45834, 120, 111, 109, 99, 121, 126, 111, 120, 89, 111, 100, 121, 101, 120, 121, 42, 111, 100, 126, 111, 120, 36, 36, 36}));
            errorFlags = FLAG_NONE;
            if (registered) {
                Logger2.debug(decrypt_string.decrypt(new int[]{30041, 17, 24, 11, 21, 22, 30}), decrypt_string.decrypt(new int[]{40941, 158, 136, 131, 158, 130, 159, 158, 205, 140, 159, 136, 205, 159, 152, 131, 131, 132, 131, 138, 193, 205, 131, 130, 153, 205, 159, 136, 138, 132, 158, 153, 136, 159, 205, 140, 138, 140, 132, 131}));
                return false;
            } else if (accelerometer == null || magnetometer == null) {
                // Both flags can be set at once. With neither sensor present, errorFlags becomes 2
                // | 16 = 18.
                errorFlags |= accelerometer == null ? FLAG_NO_ACCELEROMETER : FLAG_NONE;
                errorFlags |= magnetometer == null ? FLAG_NO_MAGNETOMETER : FLAG_NONE;
                return registered;
            } else {
                registered = false;
                SensorManager manager = (SensorManager) ContextHolder.getContext().getApplicationContext().getSystemService(decrypt_string.decrypt(new int[]{8715, 120, 110, 101, 120, 100, 121}));
                if (null != manager) {
                    try {
                        final boolean accelRegi = manager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
                        final boolean magRegi = manager.registerListener(this, magnetometer, SensorManager.SENSOR_DELAY_GAME);
                        // Registration needs both listeners. If only one succeeded,
                        // unregisterListeners removes it, so no half-registered round is left
                        // running.
                        if (accelRegi && magRegi) {
                            registered = true;
                            reporting = false;
                        } else {
                            errorFlags |= FLAG_REGISTER_FAILED;
                            unregisterListeners();
                            clearSamples();
                        }
                    } catch (Exception e) {
                        // An exception from registration sets the flag, and the method then
                        // returns false.
                        errorFlags |= FLAG_REGISTER_FAILED;
                    }
                } else {
                    errorFlags |= FLAG_NO_SENSOR_SERVICE;
                }
                return registered;
            }
        }
    }

    /**
     * Double-checked locking: the lock is taken only while no instance exists, and the second
     * check stops two threads from both constructing one.
     */
    public static MotionMonitor getInstance() {
        if (null == instance) {
            synchronized (MotionMonitor.class) {
                if (null == instance) {
                    instance = new MotionMonitor();
                }
            }
        }
        return instance;
    }

    /**
     * Receives the assembled report, or null when building it threw.
     */
    public interface ReportCallback {
        void onReport(JSONObject reportValues);
    }

    public void setCallback(ReportCallback callback) {
        this.callback = callback;
    }

    /**
     * Records the time of this report and adds a record with that time to StatsCache. On API 19
     * and above, the record also holds the averaged orientation. A JSONException is rethrown as an
     * unchecked RuntimeException.
     */
    private void saveSnapshot(float[] avg) {
        lastReportTime = System.currentTimeMillis();
        try {
            JSONObject dataObj = new JSONObject();
            dataObj.put(decrypt_string.decrypt(new int[]{21113, 13}), getLastReportTime());
            // JSONArray(Object) is only available from API 19
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dataObj.put(decrypt_string.decrypt(new int[]{48302, 216, 207, 194}), new JSONArray(avg));
            }
            StatsCache.getInstance().addRecord(dataObj, decrypt_string.decrypt(new int[]{20287, 76, 79, 96, 94, 81, 88, 83, 90}));
            StatsCache.getInstance().getList(NetworkUtils.getNetworkType(ContextHolder.getContext()));
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

}
