package com.bytedance.sdk.openadsdk.core.component.splash;

import com.bytedance.sdk.openadsdk.api.slot.AdModel;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The splash video size check's record: each check's slot, outcome and sizes, queued as an event.
 */
public class SplashVideoSizeRecord {

    public static void record(AdModel slot, boolean passed, long fileSize, long videoSize) {
        try {
            JSONObject event = new JSONObject();
            event.put("code_id", slot == null ? null : slot.getAdId());
            event.put("passed", passed);
            event.put("file_size", fileSize);
            event.put("video_size", videoSize);
            EventManager.getInstance().queue(event, "splash_video_size");
        } catch (JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }
}
