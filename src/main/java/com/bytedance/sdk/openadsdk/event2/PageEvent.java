/*
 * Writes a failed video load event into a JSON object: app id, timestamp, timeout, retry count,
 * device id and page URL, then size, duration, error code and two messages, and finally the player
 * info from BaseVideoInfo. Each write sits inside the try of the write before it, so the keys
 * always come out in this fixed order. A failure at any step leaves out every key after it.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PageEvent extends BaseVideoInfo {
    private long timeoutMs;
    private long timestampMs;
    private int retryCount;
    /**
     * Null strings here produce no key, because Android's JSONObject.put removes the mapping when
     * the value is null.
     */
    private String deviceId, appId, pageUrl;
    // The failed load's size, time, error code and messages, as the video loader reports them.
    private long size;
    private long duration;
    private int code;
    private String message;
    private String extraMessage;

    @Override
    public void fill(JSONObject object) {
        if (object == null) return;
        // Each try nests the next key's write, so an exception is caught at its own level and only
        // the keys nested deeper are skipped; the effect matches returning early after each failed
        // write.
        final String appIdKey = decrypt_string.decrypt(new int[]{0x8666, 0x16, 0x14, 0x3, 0xa, 0x9, 0x7, 0x2, 0x39, 0x13, 0x14, 0xa});
        try {
            object.put(appIdKey, appId);
            final String timestampKey = decrypt_string.decrypt(new int[]{0x10af, 0xdf, 0xdd, 0xca, 0xc3, 0xc0, 0xce, 0xcb, 0xf0, 0xdc, 0xc6, 0xd5, 0xca});
            try {
                object.put(timestampKey, timestampMs);
                final String timeoutKey = decrypt_string.decrypt(new int[]{0x6134, 0x58, 0x5b, 0x55, 0x50, 0x6b, 0x40, 0x5d, 0x59, 0x51});
                try {
                    object.put(timeoutKey, timeoutMs);
                    final String retryCountKey = decrypt_string.decrypt(new int[]{0x1282, 0xe7, 0xf0, 0xf0, 0xed, 0xf0, 0xdd, 0xe1, 0xed, 0xe6, 0xe7});
                    try {
                        object.put(retryCountKey, retryCount);
                        final String deviceIdKey = decrypt_string.decrypt(new int[]{0x4949, 0x2c, 0x3b, 0x3b, 0x26, 0x3b, 0x16, 0x24, 0x2c, 0x3a, 0x3a, 0x28, 0x2e, 0x2c});
                        try {
                            object.put(deviceIdKey, deviceId);
                            final String pageUrlKey = decrypt_string.decrypt(new int[]{0xe3b2, 0xd7, 0xc0, 0xc0, 0xdd, 0xc0, 0xed, 0xdf, 0xd7, 0xc1, 0xc1, 0xd3, 0xd5, 0xd7, 0xed, 0xc1, 0xd7, 0xc0, 0xc4, 0xd7, 0xc0});
                            try {
                                object.put(pageUrlKey, pageUrl);
                                // The load-result fields and fillPlayerInfo share the innermost
                                // try, so a failure in any of them drops everything after it in
                                // this block.
                                object.put("size", size);
                                object.put("duration", duration);
                                object.put("code", code);
                                object.put("message", message);
                                object.put("extra_message", extraMessage);
                                fillPlayerInfo(object);
                            } catch (Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        } catch (Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                } catch (Throwable throwable) {
                    throwable.printStackTrace();
                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setTimestampMs(long timestampMs) {
        this.timestampMs = timestampMs;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setExtraMessage(String extraMessage) {
        this.extraMessage = extraMessage;
    }
}
