// Stand-in for the engine's receiver of volume changes (com.unity3d.player.VolumeChangeCallback),
// handed to VolumeMonitor.registerVolumeObserver by the engine.
package com.unity3d.player;

interface VolumeChangeCallback {
    void onVolumeChanged(int volume);
}
