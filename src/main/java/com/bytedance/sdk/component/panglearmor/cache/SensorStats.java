/*
 * Reduces sensor records to coarse summaries. It averages device orientation over paired
 * accelerometer and magnetometer samples, buckets the three angles stored in each JSON record into
 * fixed-width degree histograms, and counts records per hour before the newest one. Every method
 * is static and works only on the lists passed in.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import android.hardware.SensorManager;

import androidx.annotation.NonNull;

import com.common.decrypt_string;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorStats {

    public static float[] computeAverageOrientation(List<Float> gx, List<Float> gy, List<Float> gz, List<Float> mx, List<Float> my, List<Float> mz) {
        // Each angle's sines and cosines are summed, so the mean of 350° and 10° is 0°, not 180°.
        double sinAz = 0, cosAz = 0, sinP = 0, cosP = 0, sinR = 0, cosR = 0;
        // Pairs are limited by the shorter of the x lists, and the y and z lists are expected to
        // be at least that long. With no pairs, every sum is 0 and each mean comes out as atan2(0,
        // 0) = 0.
        int size = Math.min(gx.size(), mx.size());

        for (int i = 0; i < size; i++) {
            float[] g = new float[]{gx.get(i), gy.get(i), gz.get(i)};
            float[] m = new float[]{mx.get(i), my.get(i), mz.get(i)};
            float[] R = new float[9];
            float[] I = new float[3];

            // The inclination matrix is not needed, so null is passed. Orientation fills azimuth,
            // pitch and roll in radians.
            SensorManager.getRotationMatrix(R, null, g, m);
            SensorManager.getOrientation(R, I);

            sinAz += Math.sin(I[0]);
            cosAz += Math.cos(I[0]);
            sinP += Math.sin(I[1]);
            cosP += Math.cos(I[1]);
            sinR += Math.sin(I[2]);
            cosR += Math.cos(I[2]);
        }
        return new float[]{meanDegrees(sinAz, cosAz), meanDegrees(sinP, cosP), meanDegrees(sinR, cosR)};
    }

    /** Shifts the mean angle's radians into [0, 360), so -90° becomes 270°. */
    private static float meanDegrees(double sin, double cos) {
        return ((float) Math.toDegrees(Math.atan2(sin, cos)) + 360) % 360;
    }

    @NonNull
    public static int[][] buildHistograms(List<JSONObject> list, long a_step, long p_r_step) throws JSONException {
        int size = list.size();
        double[] ax = new double[size];
        double[] ay = new double[size];
        double[] az = new double[size];

        for (int i = 0; i < size; i++) {
            JSONArray p;
            JSONObject o = list.get(i);
            // Records without a three-element array keep 0 for every axis, and those zeros are
            // counted in bucket 0. A non-numeric element throws JSONException to the caller.
            p = o.optJSONArray(decrypt_string.decrypt(new int[]{48302, 216, 207, 194}));
            if (p != null && p.length() == 3) {
                ax[i] = p.getDouble(0);
                ay[i] = p.getDouble(1);
                az[i] = p.getDouble(2);
            }
        }

        return new int[][]{
                histogram(ax, a_step),
                histogram(ay, p_r_step),
                histogram(az, p_r_step)
        };
    }

    @NonNull
    public static int[] histogram(double[] vals, long step) {
        // An invalid step gives an empty array instead of dividing by zero or creating zero
        // buckets.
        if (step <= 0 || step > 360 ) return new int[0];
        // The bucket count truncates: step 30 gives 12 buckets, and step 50 gives 7. Value v goes
        // to bucket (int)(v/step), so 45 with step 30 lands in bucket 1; values past the last
        // bucket (350 and up with step 50) count in the last one.
        int[] counts = new int[(int) (360 / step)];
        for (double v : vals) {
            ++counts[Math.min((int) (v / step), counts.length - 1)];
        }
        return counts;
    }

    @NonNull
    public static int[] hourlyCounts(LinkedList<JSONObject> list, int windowHours) {
        // The list must be non-null and windowHours non-negative. An empty list returns all zeros.
        int[] result = new int[windowHours];
        if (list.size() < 1) {
            return result;
        }

        JSONObject object = list.getLast();
        long nowMs = object.optLong(decrypt_string.decrypt(new int[]{21113, 13}), 0);
        int startHour = (int) (nowMs / 1000 / 60 / 60);

        for (JSONObject obj : list) {
            long ts = obj.optLong(decrypt_string.decrypt(new int[]{21113, 13}), 0);
            int tsHour = (int) (ts / 1000 / 60 / 60);
            // Hours are measured back from the last record's hour, not the clock. For example, a
            // last record at hour 100 and an entry at hour 98 add one to index 2, and every entry
            // in the same hour adds to the same count.
            int hoursAgo = startHour - tsHour;
            if (hoursAgo >= 0 && hoursAgo < windowHours) {
                ++result[hoursAgo];
            }
        }
        return result;
    }
}
