package com.bykv.vk.openvk.component.video.cache;

/**
 * One PageCache row: a cache key, the content type, the resource's full length, the cache type
 * (0 or 1) and extra text (request and response details).
 */
public class CacheEntry {
    public final String key;
    public final String value;
    public final int totalLength;
    public final int type;
    public final String extra;

    public CacheEntry(String key, String value, int totalLength, int type, String extra) {
        this.key = key;
        this.value = value;
        this.totalLength = totalLength;
        this.type = type;
        this.extra = extra;
    }
}
