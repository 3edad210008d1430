/*
 * No-op default for Renderer.setPlaybackSpeed; both speeds are ignored.
 */
package com.google.android.exoplayer2;

public final class oo0oo00 {
    public static void $default$setPlaybackSpeed(Renderer renderer, float currentPlaybackSpeed, float targetPlaybackSpeed) throws ExoPlaybackException {
    }
}
