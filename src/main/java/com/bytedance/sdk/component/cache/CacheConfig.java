package com.bytedance.sdk.component.cache;

import java.io.File;

/**
 * The limits and directory of a memory and disk cache.
 */
public interface CacheConfig {
    boolean isAvailable();

    File getDirectory();

    boolean isMemoryEnabled();

    long getDiskCacheSize();

    boolean isDiskEnabled();

    int getMemoryCacheSize();

    /** Whether the image loader reads external caches in place of its own; no config of the SDK's does. */
    default boolean isExternalCacheEnabled() {
        return false;
    }
}
