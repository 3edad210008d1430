// Stand-in for the mediation ad SDK's live-metrics event builder (outside code, not rebuilt): it gathers a click's
// fields, as the ad SDK's click reporter sets them, and builds them into one event (plain JSON).
package com.xiaomi.ad.mediation.sdk;

import com.bytedance.android.metrics.ActionType;
import com.bytedance.android.metrics.EnterFromMerge;
import com.bytedance.android.metrics.EnterMethod;

import org.json.JSONException;
import org.json.JSONObject;

public class EventBuilder {
    private final JSONObject event = new JSONObject();

    public EventBuilder setAdId(long adId) {
        return put("ad_id", adId);
    }

    public EventBuilder setSource(String source) {
        return put("source", source);
    }

    public EventBuilder setLabel(String label) {
        return put("label", label);
    }

    public EventBuilder setEnterFrom(EnterFromMerge enterFrom) {
        return put("enter_from", enterFrom == null ? null : enterFrom.name());
    }

    public EventBuilder setEnterMethod(EnterMethod enterMethod) {
        return put("enter_method", enterMethod == null ? null : enterMethod.name());
    }

    public EventBuilder setActionType(ActionType actionType) {
        return put("action_type", actionType == null ? null : actionType.name());
    }

    public EventBuilder setEventValue(long eventValue) {
        return put("event_value", eventValue);
    }

    public JSONObject build() {
        return event;
    }

    private EventBuilder put(String key, Object value) {
        try {
            event.put(key, value);
        } catch (JSONException ignored) {
            // JSON refuses only non-finite numbers, which no setter takes
        }
        return this;
    }
}
