// Stand-in for the engine's receiver of camera frames (com.unity3d.player.CameraFrameSink), the
// owner a Camera2Controller is made for; Camera2Wrapper is the one kind of it.
package com.unity3d.player;

interface CameraFrameSink {
}
