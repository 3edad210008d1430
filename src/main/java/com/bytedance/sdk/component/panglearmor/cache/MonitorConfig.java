/*
 * Holds one process-wide set of monitoring settings: an enable flag, a timeout, how long data is
 * kept, and retry, sample and batch counts. Callers share the instance from getInstance, which
 * starts with the field defaults, and applyJson replaces every setting at once from a JSON object.
 */
package com.bytedance.sdk.component.panglearmor.cache;

import com.common.decrypt_string;

import org.json.JSONObject;

public class MonitorConfig {

    private boolean enabled = false;
    private long timeoutMs = 180000; // 3分钟
    private long cacheDurationMs = 12 * 60 * 60 * 1000L; // 12小时
    private long retries = 3;
    private long sampleCount = 30;
    private long batchSize = 15;

    private static MonitorConfig instance;

    private MonitorConfig() {}

    /**
     * Lazily creates the single instance under the class lock, so every call returns the same
     * object.
     */
    public static MonitorConfig getInstance() {
        if (instance == null) {
            synchronized (MonitorConfig.class) {
                if (instance == null) {
                    instance = new MonitorConfig();
                }
            }
        }
        return instance;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getTimeoutMs() {
        return timeoutMs;
    }

    public long getRetries() {
        return retries;
    }

    public long getCacheDurationMs() {
        return cacheDurationMs;
    }

    public long getSampleCount() {
        return sampleCount;
    }

    public long getBatchSize() {
        return batchSize;
    }

    /**
     * A key missing from the object resets its field to the default instead of keeping the
     * previous value, so a partial update undoes earlier settings. A null or empty object leaves
     * every field unchanged.
     */
    public void applyJson(JSONObject jsonObject) {
        synchronized (this) {
            if (jsonObject == null || jsonObject.toString().isEmpty()) {
                return;
            }

            enabled = jsonObject.optBoolean(decrypt_string.decrypt(new int[]{1427, 224, 246, 253, 224, 252, 225, 246, 253, 242, 241, 255, 246}), false);
            timeoutMs = jsonObject.optLong(decrypt_string.decrypt(new int[]{31077, 12, 11, 17, 0, 23, 19, 4, 9}), 3 * 60 * 1000L); // 3分钟
            // The default is 12 * 60 * 60 * 1000 = 43,200,000 ms. NetworkMonitor divides this
            // value down to whole hours to size its window.
            cacheDurationMs = jsonObject.optLong(decrypt_string.decrypt(new int[]{43685, 192, 221, 213, 204, 215, 192, 193, 208, 196, 209, 204, 202, 203}), 12 * 60 * 60 * 1000L); // 12小时
            retries = jsonObject.optLong(decrypt_string.decrypt(new int[]{62343, 244, 239, 232, 240, 238, 233, 243, 226, 245, 241, 230, 235}), 3);
            sampleCount = jsonObject.optLong(decrypt_string.decrypt(new int[]{13159, 6, 29, 14, 10, 18, 19, 15, 56, 18, 9, 14, 19}), 30);
            batchSize = jsonObject.optLong(decrypt_string.decrypt(new int[]{9205, 148, 155, 146, 153, 144, 170, 128, 155, 156, 129}), 15);
        }
    }
}
