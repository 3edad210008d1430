package com.bytedance.sdk.component.loader.core;

/**
 * Why an image request failed: the code, its description and the cause.
 */
public class FailedResponse {
    private final int code;
    private final String description;
    private final Throwable throwable;

    public FailedResponse(int code, String description, Throwable throwable) {
        this.code = code;
        this.description = description;
        this.throwable = throwable;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public Throwable getThrowable() {
        return throwable;
    }
}
