// Stand-in for the engine's listener for camera frames drawn into a texture
// (com.unity3d.player.frameAvailableListener). The engine's renderer reads those textures; it is
// not here, so the frames are left in the texture.
package com.unity3d.player;

import android.graphics.SurfaceTexture;

class frameAvailableListener implements SurfaceTexture.OnFrameAvailableListener {
    frameAvailableListener(Camera2Controller camera) {
    }

    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
    }
}
