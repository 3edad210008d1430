package com.bykv.vk.openvk.component.video.proxy.download.cache;

/**
 * The cache type of a request: 1 for video, 0 otherwise.
 */
public class CacheType {
    public static int typeOf(boolean isVideo) {
        return isVideo ? 1 : 0;
    }
}
