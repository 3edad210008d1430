package com.bykv.vk.openvk.component.video.api.renderview;

/**
 * The view a video is drawn in (a TextureView or a SurfaceView).
 */
public interface RenderView {
}
