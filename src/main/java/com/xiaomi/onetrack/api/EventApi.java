package com.xiaomi.onetrack.api;

import com.xiaomi.onetrack.app.Event;
import com.xiaomi.onetrack.executor.EventDatabase;
import com.xiaomi.onetrack.executor.UploaderEngine;

import org.json.JSONObject;

/**
 * Takes an event that was kept as its stored content: it is stored for upload under its app id
 * and its upload scheduled with its own priority.
 */
public class EventApi {
    private static final EventApi INSTANCE = new EventApi();

    public static EventApi getInstance() {
        return INSTANCE;
    }

    public void sendEvent(String appId, String packageName, String data) throws Exception {
        int priority = new JSONObject(data).optInt(Event.Keys.PRIORITY);
        EventDatabase.getInstance().insert(appId, data, priority);
        UploaderEngine.getInstance().scheduleUpload(priority, false);
    }
}
