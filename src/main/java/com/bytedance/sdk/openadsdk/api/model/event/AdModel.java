package com.bytedance.sdk.openadsdk.api.model.event;

/**
 * A tracked event as the stack trace reporter takes it: the event's key, which the reporter lets through once a day.
 */
public class AdModel {
    private final String key;

    public AdModel(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
