/*
 * A name-and-timestamp report like LabeledEventInfo that also copies one long from the player's
 * extra JSON before the shared player values. Keys are written in the order name, timestamp, that
 * long, then fillPlayerInfo. A failure at the name ends fill, and a later failure skips whatever
 * follows it.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;
import com.common.decrypt_string;

import org.json.JSONObject;

public class LabeledReportInfo extends BaseVideoInfo {

    private String name;

    private long timestamp;

    public LabeledReportInfo(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    @Override
    public void fill(JSONObject jsonObject) {

        // The same key reads the value from the player's extra JSON and names it in the output.
        String extraLongKey = decrypt_string.decrypt(new int[]{10409, 219, 220, 199, 246, 221, 200, 218, 194, 246, 196, 192, 197, 197, 218});
        if (jsonObject == null) {
            return;
        }

        String nameKey = decrypt_string.decrypt(new int[]{8478, 110, 108, 123, 114, 113, 127, 122, 65, 107, 108, 114});
        try {
            jsonObject.put(nameKey, name);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String timestampKey = decrypt_string.decrypt(new int[]{62942, 174, 172, 187, 178, 177, 191, 186, 129, 173, 183, 164, 187});
        try {
            jsonObject.put(timestampKey, timestamp);
            PlayParams player = getPlayer();
            if (player != null) {
                JSONObject extraJson = player.getExtraJson();
                // optLong yields 0 when the key is absent, so the output key is written as 0
                // rather than skipped. A null extra JSON throws here, which is only logged and
                // also skips fillPlayerInfo.
                long extraValue = extraJson.optLong(extraLongKey);
                jsonObject.put(extraLongKey, extraValue);
            }
            fillPlayerInfo(jsonObject);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
