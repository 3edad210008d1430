package com.bykv.vk.openvk.component.video.api.view;

import android.graphics.SurfaceTexture;
import android.view.SurfaceHolder;

/**
 * Told by a controller view when the surface its video draws on comes and goes: a SurfaceView's
 * holder or a TextureView's texture.
 */
public interface SurfaceCallback {
    void onSurfaceHolderCreated(ControllerView view, SurfaceHolder holder);

    void onSurfaceChanged(ControllerView view, SurfaceHolder holder, int format, int width, int height);

    void onSurfaceHolderDestroyed(ControllerView view, SurfaceHolder holder);

    void onSurfaceTextureAvailable(ControllerView view, SurfaceTexture surfaceTexture);

    void onSurfaceTextureDestroyed(ControllerView view, SurfaceTexture surfaceTexture);
}
