/*
 * Writes two timestamps, a send time and then an acknowledgement time, into a caller-supplied JSON
 * object through the JsonFiller interface. Fields left unset are written as 0.
 */
package com.bytedance.sdk.openadsdk.event2;

import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import com.common.decrypt_string;

import org.json.JSONObject;

public class AckEvent implements JsonFiller {
    private long sentMs;
    private long ackMs;

    @Override
    public void fill(JSONObject object) {
        // A null target is ignored and not treated as an error.
        if (object == null) return;
        final String sentKey = decrypt_string.decrypt(new int[]{0xbc81, 0xe3, 0xf4, 0xe7, 0xe7, 0xe4, 0xf3, 0xf2, 0xde, 0xf5, 0xe8, 0xec, 0xe4});
        try {
            object.put(sentKey, sentMs);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            // If the first key cannot be written, the method returns early, so the second key is
            // never added.
            return;
        }
        final String ackKey = decrypt_string.decrypt(new int[]{0x3d74, 0x0, 0x1b, 0x0, 0x15, 0x18, 0x2b, 0x10, 0x1, 0x6, 0x15, 0x0, 0x1d, 0x1b, 0x1a});
        try {
            object.put(ackKey, ackMs);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public void setAckMs(long ackMs) {
        this.ackMs = ackMs;
    }

    public void setSentMs(long sentMs) {
        this.sentMs = sentMs;
    }

}
