/*
 * Writes a single long duration into a JSONObject under one key when fill runs. A null target is
 * ignored, and a failing put is only logged.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import com.common.decrypt_string;

import org.json.JSONObject;

public class DurationInfo implements JsonFiller {

    /**
     * Stays 0 until setDuration is called, so fill writes 0 in that case.
     */
    private long duration;

    @Override
    public void fill(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        String durationKey = decrypt_string.decrypt(new int[]{33666, 244, 235, 230, 231, 237, 221, 225, 227, 225, 234, 231, 221, 241, 235, 248, 231});
        try {
            jsonObject.put(durationKey, duration);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
