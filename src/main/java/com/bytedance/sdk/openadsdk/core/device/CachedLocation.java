package com.bytedance.sdk.openadsdk.core.device;

/** A location the SDK keeps (degrees) with the time it was taken (ms). */
public class CachedLocation {
    public final float latitude;
    public final float longitude;
    public final long timestamp;

    public CachedLocation(float latitude, float longitude, long timestamp) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.timestamp = timestamp;
    }
}
