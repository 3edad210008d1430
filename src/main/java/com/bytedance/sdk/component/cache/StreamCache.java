package com.bytedance.sdk.component.cache;

import java.io.InputStream;

/**
 * A cache of byte values by key that can also hand a value out as a stream.
 */
public interface StreamCache {
    Object get(Object key);

    boolean contains(Object key);

    InputStream openStream(String key);

    boolean put(String key, byte[] value);

    /** Sets the size limit to this share of the size the cache was made with. */
    void scaleMaxSize(double factor);
}
