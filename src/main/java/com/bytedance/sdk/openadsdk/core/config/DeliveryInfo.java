/*
 * A mutable holder with plain getters and setters; no check ties the two times together, so an end
 * before the start is stored as given.
 */
package com.bytedance.sdk.openadsdk.core.config;

/**
 * When the ad is delivered: type, start and end time.
 */
public class DeliveryInfo {
    private int type;
    /**
     * Both times read 0 when never set.
     */
    private long startTime;
    private long endTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
}
