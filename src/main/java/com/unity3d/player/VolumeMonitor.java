/*
 * Reports volume changes for one audio stream through a callback. It uses a content observer on
 * system settings whose notifications run on the main looper. unregisterVolumeObserver removes
 * only the most recently registered observer and clears the field, so a second call does nothing.
 */
package com.unity3d.player;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import com.common.decrypt_string;

class VolumeMonitor {
    private final Context context;
    private final AudioManager audioManager;
    private VolumeContentObserver volumeObserver;

    public VolumeMonitor(Context context) {
        this.context = context;
        this.audioManager = (AudioManager)context.getSystemService(decrypt_string.decrypt(new int[]{18285, 12, 24, 9, 4, 2}));
    }

    public void unregisterVolumeObserver() {
        if (this.volumeObserver != null) {
            this.context.getContentResolver().unregisterContentObserver(this.volumeObserver);
            this.volumeObserver = null;
        }
    }

    public void registerVolumeObserver(int streamType, VolumeChangeCallback callback) {
        // The Handler on the main looper makes the observer's notifications arrive on the main
        // thread, whichever thread registers.
        this.volumeObserver = new VolumeContentObserver(this, new Handler(Looper.getMainLooper()), this.audioManager, streamType, callback);
        // Passing true also matches every URI below CONTENT_URI, so the observer is notified of
        // any system setting change, not only volume changes.
        this.context.getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, this.volumeObserver);
    }
}
