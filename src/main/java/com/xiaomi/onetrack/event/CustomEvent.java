/*
 * Builds an event from the caller's app id, tip, name and JSON property text, stamped with the
 * current time. Its level comes from ConfigDbManager, keyed by app id and tip, defaulting to 1. If
 * jsonData is not valid JSON, parsing throws; the error is logged and the level is left unset,
 * while fields set earlier remain.
 */
package com.xiaomi.onetrack.event;

import com.common.decrypt_string;
import com.xiaomi.onetrack.app.Event;
import com.xiaomi.onetrack.config.ConfigDbManager;
import com.xiaomi.onetrack.util.Logger2;

import org.json.JSONObject;

public class CustomEvent extends Event {
    private static final String TAG = "CustomEvent";

    public CustomEvent(String appId, String eventName, String tip, String jsonData) {
        super();
        try {
            setAppId(appId);
            setTip(tip);
            setEventName(eventName);
            setTimestamp(System.currentTimeMillis());
            setProperties(new JSONObject(jsonData));
            setLevel(ConfigDbManager.getInstance().getInt(appId, tip, decrypt_string.decrypt(new int[]{20799, 83, 90, 73, 90, 83}), 1));
        } catch (Exception e) {
            Logger2.logError(decrypt_string.decrypt(new int[]{34816, 67, 117, 115, 116, 111, 109, 69, 118, 101, 110, 116}),
                    decrypt_string.decrypt(new int[]{6732, 15, 57, 63, 56, 35, 33, 9, 58, 41, 34, 56, 108, 41, 62, 62,
                            35, 62, 118}) + e.toString());
        }
    }
}
