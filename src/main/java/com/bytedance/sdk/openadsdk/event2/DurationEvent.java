/*
 * Writes a video event into a JSON object, using the name, last-seen time, retry count and
 * duration set through the setters, followed by the URL, loaded size and extra level. Player
 * information from the BaseVideoInfo parent is appended last through fillPlayerInfo. Keys are
 * written one after another, and a failure on any one of them stops all the keys after it.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DurationEvent extends BaseVideoInfo {
    /**
     * Unset numeric fields are written as 0. Android's JSONObject.put with a null value removes
     * the key, so a null eventName or url leaves that key out.
     */
    private String eventName;
    private long durationMs;
    private long lastSeenMs;
    private long retryCount;
    // The video's URL and loaded size and the play's extra level, as the video loader reports them.
    private String url;
    private long size;
    private long extraLevel;

    @Override
    public void fill(JSONObject object) {
        if (object == null) return;
        final String eventNameKey = decrypt_string.decrypt(new int[]{0xc673, 0x3, 0x1, 0x16, 0x1f, 0x1c, 0x12, 0x17, 0x2c, 0x6, 0x1, 0x1f});
        try {
            object.put(eventNameKey, eventName);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Each early return keeps the output a prefix of the fixed key order, never an
            // arbitrary subset of it.
            return;
        }
        final String lastSeenKey = decrypt_string.decrypt(new int[]{0xf339, 0x49, 0x4b, 0x5c, 0x55, 0x56, 0x58, 0x5d, 0x66, 0x4a, 0x50, 0x43, 0x5c});
        try {
            object.put(lastSeenKey, lastSeenMs);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        final String retryCountKey = decrypt_string.decrypt(new int[]{0xe136, 0x5a, 0x59, 0x57, 0x52, 0x69, 0x42, 0x5f, 0x5b, 0x53});
        try {
            object.put(retryCountKey, retryCount);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        final String durationKey = decrypt_string.decrypt(new int[]{0x829, 0x45, 0x46, 0x4a, 0x48, 0x45, 0x76, 0x4a, 0x48, 0x4a, 0x41, 0x4c});
        try {
            // The duration, url, size, extra level and player info share this one try, so an
            // exception in any of them skips the rest of that group.
            object.put(durationKey, durationMs);
            object.put("url", url);
            object.put("size", size);
            object.put("extra_level", extraLevel);
            fillPlayerInfo(object);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public void setRetryCount(long retryCount) {
        this.retryCount = retryCount;
    }

    public void setLastSeenMs(long lastSeenMs) {
        this.lastSeenMs = lastSeenMs;
    }

    /**
     * durationMs is the only field with a getter, so callers can read the duration back after
     * setting it.
     */
    public long getDurationMs() {
        return durationMs;
    }


    public void setUrl(String url) {
        this.url = url;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setExtraLevel(long extraLevel) {
        this.extraLevel = extraLevel;
    }
}
