/*
 * Writes a duration, a status and a position into a JSONObject. The write order differs from the
 * field order: the status goes second and the position last. The fields are public and have
 * setters. A null target is ignored, and a failing put is logged and ends fill with the earlier
 * keys kept.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import com.common.decrypt_string;

import org.json.JSONObject;

public class ProgressInfo implements JsonFiller {

    public long duration;

    public long position;

    public int status;

    @Override
    public void fill(JSONObject jsonObject) {

        if (jsonObject == null) {
            return;
        }

        String durationKey = decrypt_string.decrypt(new int[]{21433, 219, 204, 223, 223, 220, 203, 202, 230, 205, 208, 212, 220});
        try {
            jsonObject.put(durationKey, duration);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String statusKey = decrypt_string.decrypt(new int[]{11251, 145, 134, 149, 149, 150, 129, 128, 172, 144, 156, 134, 157, 135});
        try {
            // Written before the position, so if this put fails the position key is absent while
            // the duration stays.
            jsonObject.put(statusKey, status);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            return;
        }

        String positionKey = decrypt_string.decrypt(new int[]{27605, 161, 186, 161, 180, 185, 138, 177, 160, 167, 180, 161, 188, 186, 187});
        try {
            jsonObject.put(positionKey, position);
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

    public void setStatus(int status) {
        this.status = status;
    }
}
