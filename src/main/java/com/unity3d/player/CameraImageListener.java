/*
 * Receives each frame from an ImageReader and passes its three YUV planes, with their row and
 * pixel strides, to the camera controller's owner. The newest Image is then kept open on the
 * controller and the one before it is closed. Frames are handled only while the shared static
 * cameraLock semaphore can be acquired without waiting.
 */
package com.unity3d.player;

import android.media.Image;
import android.media.ImageReader;
import android.util.Log;

import com.common.decrypt_string;

class CameraImageListener implements ImageReader.OnImageAvailableListener {
    final Camera2Controller camera;

    CameraImageListener(Camera2Controller camera) {
        this.camera = camera;
    }

    @Override
    public void onImageAvailable(ImageReader reader) {
        // tryAcquire never blocks: if another holder has the lock, this callback returns at once
        // and the frame stays in the reader.
        if (Camera2Controller.cameraLock.tryAcquire()) {
            Image image = reader.acquireNextImage();
            if (image != null) {
                Image.Plane[] planes = image.getPlanes();
                // 35 is ImageFormat.YUV_420_888, which carries three planes
                if (image.getFormat() != 35 || planes == null || planes.length != 3) {
                    Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{63367, 196, 230, 234, 226, 245, 230, 181, 189, 167, 208,
                            245, 232, 233, 224, 167, 238, 234, 230, 224, 226, 167, 225, 232, 245, 234, 230, 243, 169}));
                } else {
                    ((Camera2Wrapper) this.camera.owner).frameAvailable(planes[0].getBuffer(), planes[1].getBuffer(), planes[2].getBuffer(), planes[0].getRowStride(), planes[1].getRowStride(), planes[1].getPixelStride());
                }

                // The previous image is closed only after the new one is delivered, so the buffers
                // passed to frameAvailable stay valid until the next frame replaces them.
                if (this.camera.latestImage != null) {
                    this.camera.latestImage.close();
                }

                this.camera.latestImage = image;
            }

            Camera2Controller.cameraLock.release();
        }

    }
}
