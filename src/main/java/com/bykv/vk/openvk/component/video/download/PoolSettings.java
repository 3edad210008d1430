package com.bykv.vk.openvk.component.video.download;

/**
 * A per-host value, looked up by the host's running position in a HostIterator.
 */
public interface PoolSettings {
    int valueFor(int order);
}
