package com.ss.android.socialbase.downloader.cache;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A map that holds at most maxSize entries and drops the eldest one when a put goes past that.
 * Eldest means least recently used, or first inserted when access order is off. Not thread-safe:
 * callers lock on the cache.
 */
public class BoundedCache<K, V> extends LinkedHashMap<K, V> {

    private final int maxSize;

    public BoundedCache() {
        this(4, 4);
    }

    public BoundedCache(int initialCapacity, int maxSize) {
        this(initialCapacity, maxSize, true);
    }

    public BoundedCache(int initialCapacity, int maxSize, boolean accessOrder) {
        super(initialCapacity, 0.75f, accessOrder);
        this.maxSize = maxSize;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
        return size() > maxSize;
    }
}
