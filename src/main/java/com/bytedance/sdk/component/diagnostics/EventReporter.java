/*
 * Stores and reads back a per-key string through the config source that ConfigManager returns for
 * that key. report puts the value into a one-entry map under the key from buildKey, logs it
 * through DebugLog, then passes the map to putValues. getReportValue reads the same key back with
 * getValue. Both act only when type is 1, and both swallow every exception.
 */
package com.bytedance.sdk.component.diagnostics;

import android.content.Context;

import com.bytedance.sdk.component.cache2.ConfigManager;
import com.common.decrypt_string;

import java.util.LinkedHashMap;
import java.util.Map;

public class EventReporter {

    public static void report(Context context, int type, String value, int key) {
        try {
            Map<String, Object> map = new LinkedHashMap<>();
            // For any type other than 1 the map stays empty, but it is still logged and passed to
            // putValues.
            if (type == 1) {
                map.put(buildKey(key), value);
            }

            DebugLog.logEvent(decrypt_string.decrypt(new int[]{332, 1, 57, 32, 56, 37, 28, 62, 35, 47, 41, 63, 63, 10, 37, 32, 41, 25, 56, 37, 32, 63}), new StringBuilder().append(decrypt_string.decrypt(new int[]{51912, 187, 169, 190, 173, 140, 169, 188, 169, 232, 245, 232})).append(value).toString());
            // The source is fetched twice from ConfigManager; a null source skips the write, so
            // only the log call takes effect.
            if (ConfigManager.getInstance().getSettings(key).getConfigSource() != null) {
                ConfigManager.getInstance().getSettings(key).getConfigSource().putValues(context, map);
            }

        } catch (Exception e) {
            // reporting failures are ignored
        }

    }

    public static String getReportValue(Context context, int type, int key) {
        String objectValue = decrypt_string.decrypt(new int[]{65013});
        try {
            if (type == 1) {
                if (ConfigManager.getInstance().getSettings(key).getConfigSource() != null) {
                    objectValue = ConfigManager.getInstance().getSettings(key).getConfigSource().getValue(context, buildKey(key), decrypt_string.decrypt(new int[]{65013}));
                }
            }
        } catch (Exception e) {
            // fall back to the default value
        }

        // A non-String result, including null, falls back to the same default that getValue was
        // given.
        return objectValue instanceof String ? String.valueOf(objectValue) : decrypt_string.decrypt(new int[]{65013});
    }

    private static String buildKey(int key) {
        return decrypt_string.decrypt(new int[]{15946, 62, 36, 41, 21, 41, 37, 36, 44, 35, 45}) + key;
    }
}
