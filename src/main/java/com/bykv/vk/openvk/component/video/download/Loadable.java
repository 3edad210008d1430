package com.bykv.vk.openvk.component.video.download;

/**
 * A loader that a pool thread runs.
 */
public interface Loadable extends Runnable {
}
