package com.bytedance.sdk.openadsdk.core;

import com.bytedance.sdk.openadsdk.core.stats.EventManager;
import com.ss.android.download.api.config.DownloadEvent;
import com.ss.android.download.api.model.EventModel;

import org.json.JSONObject;

/**
 * The download library's event sink in its host, the SDK: each event the library reports is queued in the SDK's event
 * queue, as the event's JSON where it has one, else as its tag, label and ext JSON.
 */
public class DownloadEventSink implements DownloadEvent {
    @Override
    public void onEvent(EventModel event) {
        try {
            EventManager.getInstance().report(event.getEventJson() != null ? event.getEventJson() : new JSONObject()
                    .put("tag", event.getTag()).put("label", event.getLabel()).put("ext_json", event.getExtJson()));
        } catch (org.json.JSONException ignored) {
            // JSON refuses only non-finite numbers
        }
    }

    /** The SDK's queue has no faster way: queued as the others. */
    @Override
    public void onEventImmediately(EventModel event) {
        onEvent(event);
    }
}
