/*
 * Resolves an id string from three sources in order: a value passed to setValue, a copy saved with
 * a time stamp in AdSettingsManager, and the id from InitConfig. Any value obtained is written
 * back through update so later reads can find it. getRemoteValue prefers the local value, then a
 * remote value kept as JSON in settings, using its stored time to decide whether it is recent
 * enough. The static volatile fields are shared by all callers and are not otherwise synchronized.
 */
package com.bytedance.sdk.openadsdk.core.device;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.api.init.config.InitConfig;
import com.bytedance.sdk.openadsdk.core.AdSettings;
import com.bytedance.sdk.openadsdk.core.cache.AdSettingsManager;
import com.bytedance.sdk.openadsdk.tools.ToolLog;
import com.common.decrypt_string;

import org.json.JSONObject;

public class IdCache {

    /**
     * Set once setValue receives a non-empty value; after that neither getter falls back to the
     * InitConfig id.
     */
    private static volatile boolean valueSet = false;
    private static volatile String value = "";
    private static volatile String remoteValue = "";

    public static void setValue(String value) {
        try {
            // Empty input is ignored, so an earlier value is kept.
            if (TextUtils.isEmpty(value)) {
                return;
            }
            valueSet = true;
            IdCache.value = value;
            ToolLog.log(7, IdCache.value != null ? IdCache.value : decrypt_string.decrypt(new int[]{64164}));
            update();
        } catch (Throwable t) {
        }
    }

    private static void update() {

        // Only non-empty values are saved, so the stored copy is never overwritten with an empty
        // string.
        if (!TextUtils.isEmpty(value)) {
            AdSettingsManager.getInstance().saveTimedString(decrypt_string.decrypt(new int[]{59498, 11, 26, 26, 53, 6, 5, 13, 53, 5, 11, 3, 14}), value);
        }
    }

    public static String getValue() {
        String def = decrypt_string.decrypt(new int[]{21143});
        if (TextUtils.isEmpty(IdCache.value)) {
            // Loaded only when nothing is held in memory, with 86400000 ms (24 hours) passed as
            // the age limit.
            IdCache.value = AdSettingsManager.getInstance().readFreshString(decrypt_string.decrypt(new int[]{32688, 209, 192, 192, 239, 220, 223, 215, 239, 223, 209, 217, 212}), 86400000L);
            ToolLog.log(7, IdCache.value != null ? IdCache.value : def);
        }
        if (TextUtils.isEmpty(IdCache.value) && !valueSet) {
            InitConfig config = AdSettings.getInstance().getInitConfig();
            if (config != null && !TextUtils.isEmpty(config.getId())) {
                IdCache.value = config.getId();
                update();
            }
            ToolLog.log(7, IdCache.value != null ? IdCache.value : def);
        }
        // A null value is reported as def rather than returned.
        return IdCache.value != null ? IdCache.value : def;
    }

    public static String getRemoteValue(boolean forceRefresh) {
        String def = decrypt_string.decrypt(new int[]{22312});
        // A local value takes priority, so the remote value is consulted only when no local id
        // exists.
        if (!TextUtils.isEmpty(IdCache.value)) {
            return IdCache.value;
        }
        // With forceRefresh, any remote value already in memory is returned as it is, without
        // reading settings or checking its age.
        if (forceRefresh && !TextUtils.isEmpty(remoteValue)) {
            return remoteValue;
        }
        try {
            AdSettingsManager adSettingsManager = AdSettingsManager.getInstance();
            String key = decrypt_string.decrypt(new int[]{50957, 108, 125, 125, 82, 97, 98, 106, 82, 98, 108, 100, 105});
            String previousJson = adSettingsManager.readString(key, null);
            long lastRequestTime = 0;

            if (!TextUtils.isEmpty(previousJson)) {
                // getString and getLong throw if a field is missing; the catch below then skips
                // straight to returning the local value.
                JSONObject result = new JSONObject(previousJson);
                remoteValue = result.getString(decrypt_string.decrypt(new int[]{60156, 138, 157, 144, 137, 153}));
                lastRequestTime = result.getLong(decrypt_string.decrypt(new int[]{28330, 222, 195, 199, 207}));
            }
            // 24 hours in ms. Example: a value stored 20 hours ago is returned; one stored 25
            // hours ago is returned only when forceRefresh is set, otherwise the code falls
            // through to the config id.
            long intervalTime = 24L * 3600 * 1000;
            if (!TextUtils.isEmpty(remoteValue)
                    && (forceRefresh || (System.currentTimeMillis() - lastRequestTime < intervalTime))) {
                return remoteValue;
            }

            if (!valueSet) {
                InitConfig config = AdSettings.getInstance().getInitConfig();
                if (config != null && !TextUtils.isEmpty(config.getId())) {
                    IdCache.value = config.getId();
                    update();
                }
                ToolLog.log(7, IdCache.value != null ? IdCache.value : def);
            }
        } catch (Exception e) {
        }
        // When the remote value is not used, the local value (possibly the config id) or def is
        // returned instead.
        return IdCache.value != null ? IdCache.value : def;
    }
}
