package com.bytedance.sdk.openadsdk.core.pm;

import org.json.JSONObject;

/** Answers the page that drives the download tasks: an event by name with its JSON. */
public interface EventSender {
    void sendEvent(String event, JSONObject data);
}
