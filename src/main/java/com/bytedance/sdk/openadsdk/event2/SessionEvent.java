/*
 * Writes a session record into a JSON object, using the timestamp, duration, network type, error
 * code and session id set beforehand through the setters. The keys are written in that fixed
 * order, and an exception on any key returns at once, so the output is always a leading part of
 * that order. Numeric fields left unset are written as 0.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import com.common.decrypt_string;

import org.json.JSONObject;

public class SessionEvent implements JsonFiller {
    private long timestampMs;
    private long durationMs;
    /**
     * networkType and errorCode are plain ints that are written exactly as given; no range is
     * checked.
     */
    private int networkType;
    private int errorCode;
    private String sessionId;

    @Override
    public void fill(JSONObject object) {
        if (object == null) return;
        final String timestampKey = decrypt_string.decrypt(new int[]{0x2caa, 0xc8, 0xdf, 0xcc, 0xcc, 0xcf, 0xd8, 0xd9, 0xf5, 0xde, 0xc3, 0xc7, 0xcf});
        try {
            object.put(timestampKey, timestampMs);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        final String durationKey = decrypt_string.decrypt(new int[]{0x668c, 0xf8, 0xe3, 0xf8, 0xed, 0xe0, 0xd3, 0xe8, 0xf9, 0xfe, 0xed, 0xf8, 0xe5, 0xe3, 0xe2});
        try {
            object.put(durationKey, durationMs);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        final String networkTypeKey = decrypt_string.decrypt(new int[]{0x82e3, 0x86, 0x91, 0x91, 0x8c, 0x91, 0xbc, 0x80, 0x8c, 0x87, 0x86});
        try {
            object.put(networkTypeKey, networkType);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        final String errorCodeKey = decrypt_string.decrypt(new int[]{0x8bd8, 0xbd, 0xa0, 0xac, 0xaa, 0xb9, 0x87, 0xbd, 0xaa, 0xaa, 0xb7, 0xaa, 0x87, 0xbb, 0xb7, 0xbc, 0xbd});
        try {
            object.put(errorCodeKey, errorCode);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        // sessionId is written last. Being a String, a null value makes Android's JSONObject.put
        // drop the key and not store a null.
        final String sessionIdKey = decrypt_string.decrypt(new int[]{0x5b92, 0xf7, 0xe0, 0xe0, 0xfd, 0xe0, 0xcd, 0xff, 0xf7, 0xe1, 0xe1, 0xf3, 0xf5, 0xf7});
        try {
            object.put(sessionIdKey, sessionId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setTimestampMs(long timestampMs) {
        this.timestampMs = timestampMs;
    }

    public void setDurationMs(long durationMs) {
        this.durationMs = durationMs;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
