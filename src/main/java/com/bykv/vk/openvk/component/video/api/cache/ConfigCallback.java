package com.bykv.vk.openvk.component.video.api.cache;

import com.bykv.vk.openvk.component.video.api.model.PlayParams;

/**
 * A video cache laid out in four directories under one root: what is cached for a request, and
 * trimming.
 */
public interface ConfigCallback {
    void setRootDir(String dir);

    String getVideoDir();

    String getCacheDir();

    String getPreloadDir();

    String getTempDir();

    boolean isCached(PlayParams params);

    long getCachedLength(PlayParams params);

    void trimCache();
}
