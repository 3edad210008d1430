package com.bytedance.sdk.component.thread2;

import java.util.ArrayDeque;

/**
 * Keeps up to a fixed number of released objects for reuse.
 */
public class ObjectPool<T> {
    private final int maxSize;
    private final ArrayDeque<T> idle = new ArrayDeque<>();

    private ObjectPool(int maxSize) {
        this.maxSize = maxSize;
    }

    public static <T> ObjectPool<T> create(int maxSize) {
        return new ObjectPool<>(maxSize);
    }

    /**
     * A kept object, or null when none is kept.
     */
    public synchronized T acquire() {
        return idle.poll();
    }

    /**
     * False when the pool is full (or already holds this object), so the caller disposes of it.
     */
    public synchronized boolean release(T object) {
        if (idle.size() >= maxSize || idle.contains(object)) {
            return false;
        }
        idle.push(object);
        return true;
    }
}
