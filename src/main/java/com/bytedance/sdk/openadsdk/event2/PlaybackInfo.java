/*
 * Writes a current position, a video duration and a retry count into a JSONObject, in that order
 * and each under its own key. A null target is ignored. A failing put is logged and ends fill,
 * leaving only the keys written before it.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PlaybackInfo implements JsonFiller {

    private long currentPosition;

    private long videoDuration;

    /**
     * The explicit 0 matches the default; setRetryCount replaces it, and fill writes whatever
     * value is set when it runs.
     */
    private int retryCount = 0;

    @Override
    public void fill(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        String currentPositionKey = decrypt_string.decrypt(new int[]{35515, 207, 212, 207, 218, 215, 228, 223, 206, 201, 218, 207, 210, 212, 213});
        try {
            jsonObject.put(currentPositionKey, currentPosition);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // Returning here leaves a partial object. For example, if this first put fails, none
            // of the three keys is present; if only the last put fails, the first two remain.
            return;
        }

        String videoDurationKey = decrypt_string.decrypt(new int[]{32017, 115, 100, 119, 119, 116, 99, 98, 78, 101, 120, 124, 116});
        try {
            jsonObject.put(videoDurationKey, videoDuration);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String retryCountKey = decrypt_string.decrypt(new int[]{4706, 20, 11, 6, 7, 13, 61, 0, 3, 1, 9, 23, 18});
        try {
            jsonObject.put(retryCountKey, retryCount);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setCurrentPosition(long currentPosition) {
        this.currentPosition = currentPosition;
    }

    public void setVideoDuration(long videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
