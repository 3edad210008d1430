/*
 * Extends the base event JSON with one field: after super.toJson builds the full map, it puts
 * LiveConfig's close state under a decoded key, and a failing put drops only that field.
 */
package com.bytedance.sdk.openadsdk.core.stats.event;

import com.bytedance.sdk.openadsdk.core.live.LiveConfig;
import com.common.decrypt_string;

import org.json.JSONObject;

public class ExtendedEventBuilder extends EventBuilder<ExtendedEventBuilder> {
    @Override
    public JSONObject toJson() {
        JSONObject json = super.toJson();
        try {
            // Add the live config field
            json.put(decrypt_string.decrypt(new int[]{25293, 189, 161, 184, 170, 164, 163, 146, 187, 168, 191, 190, 164, 162, 163}), LiveConfig.getInstance().getCloseState());
        } catch (Exception ignored) {
        }
        return json;
    }
}
