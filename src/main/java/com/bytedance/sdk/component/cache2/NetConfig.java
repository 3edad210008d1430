/*
 * Holds tunable settings for a networked cache as public mutable fields with fixed defaults, and
 * renders most of them as a single diagnostic line.
 */
package com.bytedance.sdk.component.cache2;

import com.common.decrypt_string;

import java.util.Map;

public class NetConfig
{
    public boolean verbose = false;

    public boolean cacheEnabled = true;

    /**
     * Both override maps stay null until a caller assigns them.
     */
    public Map<String, Integer> intOverrides = null;
    public Map<String, String> stringOverrides = null;

    /**
     * poolSize through maxBatchCount are plain counts with no range checks here.
     */
    public int poolSize = 10;
    public int threadCount = 1;
    public int priority = 1;
    public int queueSize = 10;
    public int batchSize = 1;
    public int maxBatchCount = 1;
    /**
     * Defaults to 900 seconds (15 × 60); timeoutSeconds below defaults to 120 (2 × 60).
     */
    public int ttlSeconds = 15 * 60;
    public int timeoutSeconds = 2 * 60;

    public String endpoint = null;

    public int errorCode = 0;

    public long lastUpdateMillis = 0L;

    @Override
    public String toString()
    {
        // Joins decoded labels with field values in declaration order. A null map prints as size
        // 0, a null endpoint prints as the text null, and errorCode and lastUpdateMillis are left
        // out.
        return decrypt_string.decrypt(new int[]{49806, 174, 226, 225, 237, 239, 226, 203, 224, 239, 236, 226, 235, 180, 174}) + verbose + decrypt_string.decrypt(new int[]{60199, 7, 87, 85, 72, 69, 66, 98, 73, 70, 69, 75, 66, 29, 7}) + cacheEnabled + decrypt_string.decrypt(new int[]{49681, 49, 121, 126, 98, 101, 87, 120, 125, 101, 116, 99, 43, 49}) + (intOverrides != null ? intOverrides.size() : 0) + decrypt_string.decrypt(new int[]{36218, 90, 18, 21, 9, 14, 55, 27, 10, 64, 90}) + (stringOverrides != null ? stringOverrides.size() : 0) + decrypt_string.decrypt(new int[]{3815, 199, 149, 130, 150, 179, 136, 221, 199}) + poolSize + decrypt_string.decrypt(new int[]{61790, 125}) + threadCount + decrypt_string.decrypt(new int[]{61790, 125}) + priority + decrypt_string.decrypt(new int[]{56306, 210, 128, 151, 131, 183, 128, 128, 200, 210}) + queueSize + decrypt_string.decrypt(new int[]{61790, 125}) + batchSize + decrypt_string.decrypt(new int[]{61790, 125}) + maxBatchCount + decrypt_string.decrypt(new int[]{13716, 180, 225, 228, 240, 245, 224, 241, 221, 250, 224, 241, 230, 226, 245, 248, 174, 180}) + ttlSeconds + decrypt_string.decrypt(new int[]{4833, 193, 148, 145, 133, 128, 149, 132, 179, 128, 143, 133, 142, 140, 219, 193}) + timeoutSeconds + decrypt_string.decrypt(new int[]{30897, 145, 217, 197, 197, 193, 243, 221, 208, 210, 218, 139, 145}) + endpoint;

    }
}
