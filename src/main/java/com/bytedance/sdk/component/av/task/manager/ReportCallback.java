package com.bytedance.sdk.component.av.task.manager;

/**
 * The outcome of a store operation: success and a message.
 */
public class ReportCallback {
    private boolean success;
    private String message;
    private String eventName;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEventName() {
        return eventName;
    }
}
