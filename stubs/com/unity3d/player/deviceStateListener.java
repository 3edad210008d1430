// Stand-in for the engine's camera-device callback (com.unity3d.player.deviceStateListener) that
// Camera2Controller opens its camera with. open() and close() each hold the controller's camera
// lock and wait for a second permit: this hands it back once the device has opened or closed. A
// device that disconnects or fails is closed.
package com.unity3d.player;

import android.hardware.camera2.CameraDevice;

class deviceStateListener extends CameraDevice.StateCallback {
    private final Camera2Controller camera;

    deviceStateListener(Camera2Controller camera) {
        this.camera = camera;
    }

    @Override
    public void onOpened(CameraDevice device) {
        camera.cameraDevice = device;
        Camera2Controller.cameraLock.release();
    }

    @Override
    public void onClosed(CameraDevice device) {
        if (Camera2Controller.cameraLock.availablePermits() == 0) {
            Camera2Controller.cameraLock.release();
        }
    }

    @Override
    public void onDisconnected(CameraDevice device) {
        camera.closeCamera(device);
    }

    @Override
    public void onError(CameraDevice device, int error) {
        camera.closeCamera(device);
    }
}
