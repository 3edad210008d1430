// Stand-in for the engine's camera front (com.unity3d.player.Camera2Wrapper), which takes the YUV
// frames a Camera2Controller reads. No engine texture here: it counts the frames.
package com.unity3d.player;

import java.nio.ByteBuffer;

class Camera2Wrapper implements CameraFrameSink {
    volatile int frames;

    void frameAvailable(ByteBuffer y, ByteBuffer u, ByteBuffer v, int yRowStride, int uvRowStride, int uvPixelStride) {
        frames++;
    }
}
