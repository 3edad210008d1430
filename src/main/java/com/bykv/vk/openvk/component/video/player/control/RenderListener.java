package com.bykv.vk.openvk.component.video.player.control;

/**
 * Told when the rendered video size changes.
 */
public interface RenderListener {
    void onRenderChanged(VideoPlayerListener player, int width, int height, int sarNum, int sarDen);
}
