package com.bytedance.sdk.component.loader.response;

/**
 * When a timed fetch started, got its response and ended (milliseconds); the fetcher hands it on
 * as the response's extra info.
 */
public class RequestTiming {
    private long startTime;
    private long responseTime;
    private long endTime;

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setResponseTime(long responseTime) {
        this.responseTime = responseTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
