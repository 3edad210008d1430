/*
 * Collects a start time, an end time and a play count through setters and writes them into a
 * JSONObject in that order. Each put is guarded on its own: a failure logs the stack trace and
 * ends fill, so the later keys are missing while the earlier ones remain. Fields that were never
 * set are written as 0, and a null target is ignored.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import com.common.decrypt_string;

import org.json.JSONObject;

public class PlaySummaryInfo implements JsonFiller {

    private long startTime;

    private long endTime;

    /**
     * Written as a JSON number; 0 when setPlayCount is never called.
     */
    private int playCount;

    @Override
    public void fill(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        String startTimeKey = decrypt_string.decrypt(new int[]{61340, 234, 245, 248, 249, 243, 195, 239, 232, 253, 238, 232, 195, 248, 233, 238, 253, 232, 245, 243, 242});
        try {
            jsonObject.put(startTimeKey, startTime);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String endTimeKey = decrypt_string.decrypt(new int[]{41997, 123, 100, 105, 104, 98, 82, 110, 108, 110, 101, 104, 82, 126, 100, 119, 104});

        try {
            jsonObject.put(endTimeKey, endTime);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        // Last key written, so it is the one dropped when either time put fails.
        String playCountKey = decrypt_string.decrypt(new int[]{32018, 123, 97, 77, 115, 103, 102, 125, 77, 98, 126, 115, 107});

        try {
            jsonObject.put(playCountKey, playCount);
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

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }
}
