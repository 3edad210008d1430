/*
 * A report entry whose name and timestamp are fixed at construction. fill writes both into a
 * JSONObject and then adds the player values inherited from BaseVideoInfo.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.common.decrypt_string;

import org.json.JSONObject;

public class LabeledEventInfo extends BaseVideoInfo {

    private String name;

    private long timestamp;

    public LabeledEventInfo(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    @Override
    public void fill(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        String nameKey = decrypt_string.decrypt(new int[]{8744, 88, 90, 77, 68, 71, 73, 76, 119, 93, 90, 68});
        try {
            // If this put fails, fill stops, so neither the timestamp nor the player values are
            // written.
            jsonObject.put(nameKey, name);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String timestampKey = decrypt_string.decrypt(new int[]{18247, 55, 53, 34, 43, 40, 38, 35, 24, 52, 46, 61, 34});
        try {
            jsonObject.put(timestampKey, timestamp);
            // Runs only after the timestamp put succeeds; exceptions inside it are caught by
            // fillPlayerInfo itself.
            fillPlayerInfo(jsonObject);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
