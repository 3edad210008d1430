/*
 * Writes a start time and then an end time into a JSON object through JsonFiller. If the start key
 * cannot be written, the end key is skipped.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import com.common.decrypt_string;

import org.json.JSONObject;

public class RangeEvent implements JsonFiller {
    private long endMs;
    private long startMs;

    @Override
    public void fill(JSONObject object) {
        // A null target is ignored quietly, the same way as in the other fillers.
        if (object == null) return;
        final String startKey = decrypt_string.decrypt(new int[]{0xfd95, 0xf7, 0xe0, 0xf3, 0xf3, 0xf0, 0xe7, 0xe6, 0xca, 0xe1, 0xfc, 0xf8, 0xf0});
        try {
            object.put(startKey, startMs);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // The early return keeps the end key from appearing without the start key.
            return;
        }
        final String endKey = decrypt_string.decrypt(new int[]{0x5353, 0x27, 0x3c, 0x27, 0x32, 0x3f, 0xc, 0x37, 0x26, 0x21, 0x32, 0x27, 0x3a, 0x3c, 0x3d});
        try {
            object.put(endKey, endMs);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setEndMs(long endMs) {
        this.endMs = endMs;
    }

    public void setStartMs(long startMs) {
        this.startMs = startMs;
    }
}
