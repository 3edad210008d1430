/*
 * Builds an ad event from a JSON extras string and turns the string list found under a fixed key
 * of one of its sub-objects into AdRecord objects, one per non-empty entry. The constructor fills
 * the event fields, reads the priority from ConfigDbManager, parses the records and then removes
 * the list key from the sub-object. Each record copies the app id, event name, event type and
 * category of this event, so those must be set before parsing. AdRecordSender later reads the list
 * through getRecords.
 */
package com.xiaomi.onetrack.ad;

import android.text.TextUtils;

import com.common.decrypt_string;
import com.xiaomi.onetrack.app.Event;
import com.xiaomi.onetrack.config.ConfigDbManager;
import com.xiaomi.onetrack.util.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdEvent extends Event {

    private static final String TAG = "OTAdEvent";
    /**
     * Stays null until parseRecords finds a non-empty array, so callers must handle null as well
     * as an empty list; an array holding only empty strings yields an empty list.
     */
    private List<AdRecord> records = null;

    public AdEvent(String appId, String eventName, String category, String extrasJson) {
        try {
            setAppId(appId);
            setCategory(category);
            setEventName(eventName);
            setTimestamp(System.currentTimeMillis());
            // Any failure here, such as malformed JSON or a missing sub-object (getJSONObject
            // throws rather than returning null), jumps to the catch and leaves the event partly
            // filled with no records.
            JSONObject extras = new JSONObject(extrasJson);
            JSONObject subObject = extras.getJSONObject(decrypt_string.decrypt(new int[]{61629, 245}));
            setExtras(extras);
            // Passes 0 as the default priority for this app id and category.
            setPriority(ConfigDbManager.getInstance().getInt(appId, category, decrypt_string.decrypt(new int[]{38548, 248, 241, 226, 241, 248}), 0));
            // Parsing must come before the key is removed; swapping the two would leave
            // parseRecords nothing to read.
            parseRecords(subObject);
            removeRecordsKey(subObject);
        } catch (Exception e) {
            Logger2.w(decrypt_string.decrypt(new int[]{21173, 250, 225, 244, 209, 240, 195, 208, 219, 193}), decrypt_string.decrypt(new int[]{24943, 44, 26, 28, 27, 0, 2, 42, 25, 10, 1, 27, 79, 10, 29, 29, 0, 29, 85}) + e.toString());
        }
    }

    public List<AdRecord> getRecords() {
        return this.records;
    }

    private void removeRecordsKey(JSONObject json) {
        if (json == null) {
            return;
        }
        if (json.has(Event.Keys.AD_MONITOR_LIST)) {
            json.remove(Event.Keys.AD_MONITOR_LIST);
        }
    }

    /**
     * Records are assigned only after the whole array is walked, so a Throwable mid-loop keeps the
     * previous value of records; entries keep array order and empty strings are skipped.
     */
    public void parseRecords(JSONObject json) {
        if (json == null) {
            return;
        }
        try {
            JSONArray array = json.optJSONArray(Event.Keys.AD_MONITOR_LIST);
            if (array == null || array.length() <= 0) {
                return;
            }
            List<AdRecord> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                String value = array.optString(i);
                if (!TextUtils.isEmpty(value)) {
                    if (value.contains(decrypt_string.decrypt(new int[]{31340, 13, 28, 5, 66, 13, 8, 66, 20, 5, 13, 3, 1, 5, 66, 15, 3, 1}))) {
                        // Entries matching the first marker but not the second get a random UUID
                        // appended after one of two fixed separators, the choice depending on
                        // whether the value already contains a third string; other entries are
                        // kept unchanged.
                        if (!value.contains(decrypt_string.decrypt(new int[]{5447, 24, 52, 41, 24}))) {
                            // Tag the entry with a random UUID
                            if (value.contains(decrypt_string.decrypt(new int[]{40181, 202}))) {
                                value = new StringBuilder().append(value).append(decrypt_string.decrypt(new int[]{38351, 233, 144, 188, 161, 144, 242})).append(UUID.randomUUID().toString()).toString();
                            } else {
                                value = new StringBuilder().append(value).append(decrypt_string.decrypt(new int[]{27462, 121, 25, 53, 40, 25, 123})).append(UUID.randomUUID().toString()).toString();
                            }
                        }
                    }
                    // Timestamp is left at 0 and status at the constructor's 0, so only the fields
                    // set below vary per record.
                    AdRecord adRecord = new AdRecord();
                    adRecord.setPackageName(getAppId());
                    adRecord.setContent(getEventName());
                    adRecord.setType(getEventType());
                    adRecord.setCategory(getCategory());
                    adRecord.setAdId(value);
                    list.add(adRecord);
                }
            }
            this.records = list;
        } catch (Throwable th) {
            String message = decrypt_string.decrypt(new int[]{11249, 129, 144, 131, 130, 148, 176, 149, 188, 158, 159, 152, 133, 158, 131, 209, 165, 153, 131, 158, 134, 144, 147, 157, 148, 203}) + th.getMessage();
            Logger2.i(decrypt_string.decrypt(new int[]{34500, 139, 144, 133, 160, 129, 178, 161, 170, 176}), message);
        }
    }
}
