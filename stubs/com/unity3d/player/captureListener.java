// Stand-in for the engine's capture callback (com.unity3d.player.captureListener) that
// Camera2Controller passes with its preview and focus requests. It hands no focus result on: the
// controller's handler for those (handleMessage) is private to it.
package com.unity3d.player;

import android.hardware.camera2.CameraCaptureSession;

class captureListener extends CameraCaptureSession.CaptureCallback {
    captureListener(Camera2Controller camera) {
    }
}
