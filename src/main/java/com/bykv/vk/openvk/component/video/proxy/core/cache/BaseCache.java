package com.bykv.vk.openvk.component.video.proxy.core.cache;

import java.io.File;

/**
 * A directory of cache files named by key. Keys in use may be retained so that trimming spares
 * them; this base keeps no count.
 */
public abstract class BaseCache {
    public abstract File getIfCached(String key);

    public abstract File getOrCreate(String key);

    public void retain(String key) {
    }

    public void release(String key) {
    }
}
