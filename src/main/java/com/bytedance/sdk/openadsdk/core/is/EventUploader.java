package com.bytedance.sdk.openadsdk.core.is;

import com.bytedance.sdk.component.analytics.report.queue.entry.ReportEntry;
import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.bytedance.sdk.openadsdk.core.stats.EventTask;
import com.bytedance.sdk.openadsdk.core.stats.event.EventRequest;

import org.json.JSONObject;

/**
 * Hands a built report (an ad event) to the SDK's event queue under its ad's id; its JSON is made
 * on the queue's worker, with no extra config attached.
 */
public class EventUploader {

    public static void upload(final ReportEntry entry, String adId) {
        if (entry == null) {
            return;
        }
        EventManager.getInstance().submit(new EventTask() {
            @Override
            public EventRequest createRequest() {
                final JSONObject json = entry.toJson(null);
                return new EventRequest() {
                    @Override
                    public JSONObject toJson() {
                        return json;
                    }
                };
            }
        }, adId);
    }
}
