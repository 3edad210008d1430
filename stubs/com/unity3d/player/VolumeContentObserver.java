// Stand-in for the engine's volume observer (com.unity3d.player.VolumeContentObserver) that
// VolumeMonitor registers on the system settings: on each change it reads the stream's volume and
// tells the callback when it differs from the last one read.
package com.unity3d.player;

import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

class VolumeContentObserver extends ContentObserver {
    private final AudioManager audioManager;
    private final int streamType;
    private final VolumeChangeCallback callback;
    private int lastVolume = -1;

    VolumeContentObserver(VolumeMonitor monitor, Handler handler, AudioManager audioManager, int streamType,
                          VolumeChangeCallback callback) {
        super(handler);
        this.audioManager = audioManager;
        this.streamType = streamType;
        this.callback = callback;
    }

    @Override
    public void onChange(boolean selfChange) {
        int volume = audioManager.getStreamVolume(streamType);
        if (volume != lastVolume) {
            lastVolume = volume;
            callback.onVolumeChanged(volume);
        }
    }
}
