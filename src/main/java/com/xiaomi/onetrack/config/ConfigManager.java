package com.xiaomi.onetrack.config;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.xiaomi.onetrack.OneTrack;
import com.xiaomi.onetrack.executor.UploaderEngine;
import com.xiaomi.onetrack.network.NetworkClient;
import com.xiaomi.onetrack.util.Logger2;
import com.xiaomi.onetrack.util.RemoteConfig;
import com.xiaomi.onetrack.util.TaskExecutor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONObject;

/**
 * Keeps the per-app configs current: an upload reply lists the configs with their versions
 * (ConfigItemTask), a newer one is fetched after a random delay and saved in ConfigDbManager.
 */
public class ConfigManager {
    private static final String TAG = "ConfigManager";
    private static final ConfigManager INSTANCE = new ConfigManager();

    /** True while a fetch of the key is scheduled. */
    static final ConcurrentHashMap<String, Boolean> scheduledKeys = new ConcurrentHashMap<>();
    static final Handler handler;

    static {
        HandlerThread thread = new HandlerThread("onetrack_config");
        thread.start();
        handler = new ConfigListener(thread.getLooper());
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    public void updateConfig(JSONObject reply) {
        TaskExecutor.execute(new ConfigItemTask(this, reply));
    }

    /**
     * Only the configs of app ids this tracker was started for are fetched.
     */
    static boolean shouldSchedule(String key) {
        return OneTrack.isInitialized(key);
    }

    /**
     * Fetches each app's config: a reply with code 0 saves it, or deletes the stored one when
     * the server holds none.
     */
    static void executeTask(List<String> keys) {
        for (String key : keys) {
            try {
                Map<String, String> params = new HashMap<>();
                params.put(UploaderEngine.APP_ID_KEY, key);
                params.put(UploaderEngine.VERSION_KEY, String.valueOf(ConfigDbManager.getInstance().getIntValue(key)));
                JSONObject reply = new JSONObject(NetworkClient.request(RemoteConfig.getInstance().getCommonConfigUrl(), params, true));
                if (reply.optInt("code", -1) != 0) {
                    continue;
                }
                JSONObject config = reply.optJSONObject(UploaderEngine.CONFIG_TYPE);
                if (config == null) {
                    ConfigDbManager.getInstance().deleteEntry(key);
                    continue;
                }
                DataRecord record = new DataRecord();
                record.key = key;
                record.json = config;
                record.timestamp = System.currentTimeMillis();
                ArrayList<DataRecord> records = new ArrayList<>();
                records.add(record);
                ConfigDbManager.getInstance().saveEntriesAsync(records);
            } catch (Exception e) {
                Logger2.error(TAG, "config fetch failed for " + key + ": " + e);
            }
        }
    }

    static class ConfigListener extends Handler {
        ConfigListener(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                TaskExecutor.execute(new ReleaseTask(this, (String) msg.obj));
            }
        }
    }
}
