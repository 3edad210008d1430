package com.bytedance.sdk.component.event.store;

/**
 * One tracking URL to send: its id, the URL, whether its placeholders are filled, and the tries
 * left.
 */
public class EventRecord {
    private final String id;
    private final String url;
    private final boolean encrypted;
    private int retryCount;

    public EventRecord(String id, String url, boolean encrypted, int retryCount) {
        this.id = id;
        this.url = url;
        this.encrypted = encrypted;
        this.retryCount = retryCount;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isEncrypted() {
        return encrypted;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
