// Stand-in for the vendor's action framework (outside code that runs the host's actions, not rebuilt): an action
// request of an event type with the ad's JSON and extras; the host's actions are not rebuilt, so executing it runs
// no action.
package com.bytedance.sdk.component.action.event.request;

import org.json.JSONObject;

import java.util.Map;

public class ActionRequest {
    private final String eventType;
    private JSONObject adData;
    private Map<String, Object> extras;

    public ActionRequest(String eventType) {
        this.eventType = eventType;
    }

    public ActionRequest setAdData(JSONObject adData) {
        this.adData = adData;
        return this;
    }

    public ActionRequest setExtras(Map<String, Object> extras) {
        this.extras = extras;
        return this;
    }

    public ActionRequest build() {
        return this;
    }

    public void execute() {
    }
}
