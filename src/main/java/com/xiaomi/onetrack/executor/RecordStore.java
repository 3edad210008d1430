package com.xiaomi.onetrack.executor;

import com.common.decrypt_string;
import com.xiaomi.onetrack.app.AppInfo;
import com.xiaomi.onetrack.app.Event;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the events of an app id that the tracker was not started for yet; when it is, they are
 * sent on (UploadRunnable). UploadRunnable reads each record's package name and data under hidden
 * names, so the records carry the tokens of those names.
 */
public class RecordStore {
    private static final RecordStore INSTANCE = new RecordStore();
    private static final Map<String, List<JSONObject>> records = new HashMap<>();

    public static RecordStore getInstance() {
        return INSTANCE;
    }

    public void add(Event event) {
        JSONObject record = new JSONObject();
        try {
            record.put(decrypt_string.decrypt(new int[]{33933, 232, 251, 232, 227, 249, 195, 236, 224, 232}), AppInfo.getPackageName());
            record.put(decrypt_string.decrypt(new int[]{39548, 24, 29, 8, 29}), event.getContent().toString());
        } catch (JSONException ignored) {
            // put fails only for non-finite numbers
        }
        synchronized (records) {
            List<JSONObject> list = records.get(event.getAppId());
            if (list == null) {
                list = new ArrayList<>();
                records.put(event.getAppId(), list);
            }
            list.add(record);
        }
    }

    static List<JSONObject> queryRecords(String appId) {
        synchronized (records) {
            List<JSONObject> list = records.get(appId);
            return list == null ? null : new ArrayList<>(list);
        }
    }

    void clearRecords(String appId) {
        synchronized (records) {
            records.remove(appId);
        }
    }

    public void flush(String appId) {
        DbExecutor.post(new UploadRunnable(this, appId));
    }
}
