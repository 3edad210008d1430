/*
 * Static no-op defaults for the two AudioOffloadListener callbacks; both ignore the listener and
 * the flag they receive.
 */
package com.google.android.exoplayer2;

public final class O00o0o0 {
    public static void $default$onExperimentalOffloadSchedulingEnabledChanged(ExoPlayer.AudioOffloadListener audioOffloadListener, boolean offloadSchedulingEnabled) {
    }

    public static void $default$onExperimentalSleepingForOffloadChanged(ExoPlayer.AudioOffloadListener audioOffloadListener, boolean sleepingForOffload) {
    }
}
