/*
 * Holds a sent request's HTTP status and message; only a 2xx status counts as success.
 */
package com.bytedance.sdk.component.event.core.net;

/**
 * A sent request's answer: its HTTP status and message.
 */
public class EventResponse {
    private final int code;
    private final String message;

    public EventResponse(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * For example, 204 succeeds, while 199 and 304 do not.
     */
    public boolean isSuccess() {
        return code >= 200 && code < 300;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
