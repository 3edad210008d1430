/*
 * Writes a start time, an end time, a state code and an index into a JSONObject in that fixed
 * order. The fields are public and also have setters, so callers may set them either way; fill
 * reads them when it runs. Each put failure is logged and stops fill, so only the keys before it
 * remain.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PlaybackStatsInfo implements JsonFiller {

    public long startTime;

    public long endTime;

    /**
     * Starts at 0 and is the last key written, so it is the first one dropped when any earlier put
     * fails.
     */
    public int index = 0;

    public int stateCode;

    @Override
    public void fill(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }
        String startTimeKey = decrypt_string.decrypt(new int[]{12743, 179, 168, 179, 166, 171, 152, 163, 178, 181, 166, 179, 174, 168, 169});
        try {
            jsonObject.put(startTimeKey, startTime);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String endTimeKey = decrypt_string.decrypt(new int[]{58066, 176, 167, 180, 180, 183, 160, 161, 141, 166, 187, 191, 183});

        try {
            jsonObject.put(endTimeKey, endTime);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String stateCodeKey = decrypt_string.decrypt(new int[]{8728, 122, 106, 125, 121, 115, 71, 106, 125, 121, 107, 119, 118});

        try {
            // stateCode has no initializer, so it is written as 0 unless set beforehand.
            jsonObject.put(stateCodeKey, stateCode);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String indexKey = decrypt_string.decrypt(new int[]{35497, 223, 192, 205, 204, 198, 246, 203, 200, 202, 194, 220, 217});

        try {
            jsonObject.put(indexKey, index);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
