package com.bytedance.sdk.openadsdk.video.event;

import com.bytedance.sdk.openadsdk.core.config.AdData;
import com.bytedance.sdk.openadsdk.jsonwriter.JsonFiller;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One video event of an ad: its label (the ad's type name), the common body built for the play and the payload
 * that adds the event's own fields; the reporter posts it under the event's name.
 */
public class ReportEvent<T extends JsonFiller> {
    private final AdData adData;
    private final String labelType;
    private final JSONObject body;
    private final T payload;
    private boolean autoPlay;

    public ReportEvent(AdData adData, String labelType, JSONObject body, T payload) {
        this.adData = adData;
        this.labelType = labelType;
        this.body = body;
        this.payload = payload;
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    /** Whether the play started by itself: such events of some ad types take a name prefix. */
    public boolean isEnabled() {
        return autoPlay;
    }

    public AdData getAdData() {
        return adData;
    }

    public String getLabelType() {
        return labelType;
    }

    public T getPayload() {
        return payload;
    }

    /** A new object holding the body's fields (the body itself is left as it is). */
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        if (body != null) {
            for (Iterator<String> keys = body.keys(); keys.hasNext(); ) {
                String key = keys.next();
                json.put(key, body.opt(key));
            }
        }
        return json;
    }
}
