/*
 * Holds process-wide switches for config handling and answers two questions: whether usable secret
 * keys exist, and how long to wait between uploads for a given level. The enabled flag starts true
 * and initialized starts false; both are static and can be read or set from any thread. The
 * interval comes from CommonConfigUpdater's level list unless immediate upload is on.
 */
package com.xiaomi.onetrack.config;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.crypto.SecretKeyManager;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.StringUtils;

public class ConfigProvider {
    private static String TAG;
    private static volatile boolean enabled;
    private static volatile boolean initialized;

    static {
        TAG = "ConfigProvider";
        enabled = true;
    }

    public static boolean hasValidCredentials() {
        // Starts false so that any failure below yields false, including a key array shorter than
        // two or a throw from SecretKeyManager.
        boolean enable = false;
        try {
            String[] keys = SecretKeyManager.getInstance().getSecretKeys();
            boolean hasKeys = !TextUtils.isEmpty(keys[0]) && !TextUtils.isEmpty(keys[1]);
            boolean isDisabled = StringUtils.isDisabled(TAG);
            // Both of the first two keys must be non-empty, and StringUtils.isDisabled must report
            // false for TAG.
            if (hasKeys && !isDisabled) {
                enable = true;
            }
        } catch (Exception e) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{27815, 228, 200, 201, 193, 206, 192, 247, 213, 200, 209, 206, 195, 194, 213, 137, 198, 209, 198, 206, 203, 198, 197, 203, 194}), e);
        }
        return enable;
    }

    public static synchronized boolean isInitialized() {
        boolean value;
        synchronized (ConfigProvider.class) {
            value = initialized;
        }
        return value;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public static int getInterval(int level) {
        // in immediate upload mode there is no waiting interval
        if (Logger2.sImmediateUpload) {
            Logger2.debug(TAG, decrypt_string.decrypt(new int[]{50261, 49, 48, 55, 32, 50, 117, 32, 37, 57, 58, 52, 49, 117, 56, 58, 49, 48, 121, 117, 38, 48, 59, 49, 117, 48, 35, 48, 59, 33, 38, 117, 60, 56, 56, 48, 49, 60, 52, 33, 48, 57, 44}));
            return 0;
        }
        int result = 60000;
        try {
            // Level n reads list index n+1, so level 0 reads index 1; a missing index, a null list
            // or a null element throws here and leaves 60000.
            result = CommonConfigUpdater.loadLevels().get(level + 1).intValue();
        } catch (Exception e) {
            // keep the default interval
        }
        Logger2.debug(TAG, decrypt_string.decrypt(new int[]{36525, 202, 200, 217, 248, 221, 193, 194, 204, 201, 228, 195, 217, 200, 223, 219, 204, 193, 141}) + result);
        return result;
    }

    public static synchronized void setInitialized(boolean value) {
        synchronized (ConfigProvider.class) {
            initialized = value;
        }
    }
}
