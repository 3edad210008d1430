/*
 * Keeps a process-wide set of pending tags and turns them into analytics events submitted to the
 * shared EventManager. A caller first registers a tag with addTag. reportTagOnce then submits an
 * event only for a registered tag and removes it, so a later report needs a fresh addTag.
 * reportEvent submits without any check and carries the ad's log extra. Each EventTask builds its
 * request lazily in createRequest, when the manager runs it.
 */
package com.bytedance.sdk.openadsdk.core.expressad;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.event.EventBuilder;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.common.decrypt_string;

import java.util.HashSet;

import org.json.JSONObject;

public class AdEventReporter {

    /**
     * Static and shared by every caller for the life of the class. Adding the same tag twice still
     * leaves one entry, so a single reportTagOnce consumes it.
     */
    static HashSet<String> pendingTags = new HashSet<>();

    public static void addTag(String str) {
        if (!TextUtils.isEmpty(str)) {
            pendingTags.add(str);
        }
    }

    public static void reportTagOnce(final String eventType) {
        if (TextUtils.isEmpty(eventType) || !pendingTags.contains(eventType)) {
            return;
        }
        // Removing the tag before submitting makes the report one-shot. For example, after
        // addTag("x"), reportTagOnce("x") submits an event, and a second reportTagOnce("x")
        // returns at the guard above.
        pendingTags.remove(eventType);

        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                JSONObject logJson = new JSONObject();
                // The tag string is stored under a fixed key, and the serialized object becomes
                // the log URL field of the request.
                logJson.put(decrypt_string.decrypt(new int[]{35944, 29, 6, 1, 7, 6, 55, 3, 13, 17}), eventType);
                return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{40424, 132, 129, 155, 156, 141, 134, 141, 154, 183, 152, 154, 135, 139, 141, 155, 155, 183, 138, 157, 156, 183, 134, 135, 156, 183, 154, 141, 143, 129, 155, 156, 141, 154}))
                        .setLogUrl(logJson.toString());
            }
        }, decrypt_string.decrypt(new int[]{1163, 231, 226, 248, 255, 238, 229, 238, 249, 212, 251, 249, 228, 232, 238, 248, 248, 212, 233, 254, 255, 212, 229, 228, 255, 212, 249, 238, 236, 226, 248, 255, 238, 249}));
    }


    public static void reportEvent(final AdData adData) {
        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() throws Exception {
                JSONObject logJson = new JSONObject();
                // Only the raw message changes from call to call. The JSON object stays empty, so
                // the log URL is always "{}".
                return EventBuilder.create().setEventType(decrypt_string.decrypt(new int[]{17200, 92, 89, 67, 68, 85, 94, 85, 66, 111, 64, 66, 95, 83, 85, 67, 67, 111, 82, 69, 68, 111, 94, 95, 111, 81, 84, 81, 64, 68, 85, 66}))
                        .setRawMessage(adData.getLogExtra())
                        .setLogUrl(logJson.toString());
            }
        }, decrypt_string.decrypt(new int[]{8429, 129, 132, 158, 153, 136, 131, 136, 159, 178, 157, 159, 130, 142, 136, 158, 158, 178, 143, 152, 153, 178, 131, 130, 178, 140, 137, 140, 157, 153, 136, 159}));
    }

}
