/*
 * Wraps an optional inner JsonFiller and adds the current wall-clock time in milliseconds under a
 * fixed key after the inner filler has run.
 */
package com.bytedance.sdk.openadsdk.jsonwriter;

import com.common.decrypt_string;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装饰器：先调用下一个写入器，再写入当前时间（毫秒）。
 */
public class TimestampJsonWriter implements JsonFiller {

    /**
     * Package-private and allowed to be null, in which case only the timestamp is written; the
     * target object itself must not be null.
     */
    JsonFiller next;

    @Override
    public void fill(JSONObject object) throws JSONException {
        // Exceptions from the inner filler are not caught, so they propagate and the timestamp is
        // not added.
        if (next != null) {
            next.fill(object);
        }
        long now = System.currentTimeMillis();
        final String key = decrypt_string.decrypt(new int[]{0x47f8, 0x9d, 0x8e, 0x9d, 0x96, 0x8c, 0xa7, 0x8c, 0x8b});
        // The timestamp is written after the inner filler, so it replaces any value the inner
        // filler stored under the same key.
        object.put(key, now);
    }
}
