/*
 * Carries a duration, a position, an error code and a retry count, and writes them into a
 * JSONObject in that order. The fields are private, so the setters are the only way to set them;
 * any left unset are written as 0. A null target is ignored, and each put that throws is logged
 * and ends fill, leaving only the keys before it.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import com.common.decrypt_string;

import org.json.JSONObject;

public class VideoStatsInfo implements JsonFiller {

    private long duration;

    private long position;

    private int errorCode;

    /**
     * The last key written, so it is lost first when any earlier put fails; 0 until setRetryCount
     * is called.
     */
    private int retryCount;

    @Override
    public void fill(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        String durationKey = decrypt_string.decrypt(new int[]{53072, 50, 37, 54, 54, 53, 34, 35, 15, 36, 57, 61, 53});
        try {
            jsonObject.put(durationKey, duration);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }
        String positionKey = decrypt_string.decrypt(new int[]{63104, 244, 239, 244, 225, 236, 223, 228, 245, 242, 225, 244, 233, 239, 238});
        try {
            jsonObject.put(positionKey, position);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String errorCodeKey = decrypt_string.decrypt(new int[]{14020, 178, 166, 176, 176, 155, 183, 175, 173, 180, 155, 176, 189, 180, 161});
        try {
            jsonObject.put(errorCodeKey, errorCode);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String retryCountKey = decrypt_string.decrypt(new int[]{60689, 98, 122, 120, 97, 78, 99, 116, 112, 98, 126, 127});
        try {
            jsonObject.put(retryCountKey, retryCount);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
