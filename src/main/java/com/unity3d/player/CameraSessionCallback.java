/*
 * Handles the capture session callbacks for the camera controller. When the session is configured,
 * it stores the session on the controller and builds a preview request aimed at the preview
 * surface with the controller's frame-rate range. It then has the controller apply its focus
 * region. Configuration failure and request-building errors are only logged.
 */
package com.unity3d.player;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.util.Log;

import com.common.decrypt_string;

class CameraSessionCallback extends CameraCaptureSession.StateCallback {
    final Camera2Controller camera;

    CameraSessionCallback(Camera2Controller camera) {
        this.camera = camera;
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{36377, 90, 120, 116, 124, 107, 120, 43, 35, 57, 90, 120, 105, 109,
                108, 107, 124, 74, 124, 106, 106, 112, 118, 119, 57, 122, 118, 119, 127, 112, 126, 108, 107, 120, 109,
                112, 118, 119, 57, 127, 120, 112, 117, 124, 125, 55}));
    }

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // When cameraDevice is null, the new session is neither stored nor used.
        if (this.camera.cameraDevice != null) {
            // Storing the session and building the request happen as one step, relative to other
            // code that synchronizes on sessionLock.
            synchronized (this.camera.sessionLock) {
                this.camera.captureSession = session;

                try {
                    // Template 1 is CameraDevice.TEMPLATE_PREVIEW.
                    this.camera.requestBuilder = this.camera.cameraDevice.createCaptureRequest(1);
                    this.camera.requestBuilder.addTarget(this.camera.previewSurface);
                    this.camera.requestBuilder.set(CaptureRequest.CONTROL_AE_TARGET_FPS_RANGE, this.camera.fpsRange);
                    this.camera.updateFocusRegion();
                } catch (CameraAccessException e) {
                    // On either exception the message is logged with the exception text appended.
                    // captureSession stays assigned even when the request could not be completed.
                    Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{39961, 90, 120, 116, 124, 107, 120, 43, 35, 57,
                            90, 120, 116, 124, 107, 120, 88, 122, 122, 124, 106, 106, 92, 97, 122, 124, 105,
                            109, 112, 118, 119, 57}) + e);
                } catch (IllegalStateException e) {
                    Logger2.Log(Log.ERROR, decrypt_string.decrypt(new int[]{9630, 221, 255, 243, 251, 236, 255, 172, 164, 190,
                            215, 242, 242, 251, 249, 255, 242, 205, 234, 255, 234, 251, 219, 230, 253, 251,
                            238, 234, 247, 241, 240, 190}) + e);
                }
            }
        }
    }
}
