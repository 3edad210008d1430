package com.bykv.vk.openvk.component.video.player.control;

/**
 * Told of the playback progress.
 */
public interface ProgressListener {
    void onProgress(VideoPlayerListener player, int progress);
}
