package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

public final class oo0o0 {
    /**
     * Default delegates to getPlayerError; the result may be null, per the annotation.
     */
    @Nullable
    public static PlaybackException $default$getPlayerError(ExoPlayer exoPlayer) {
        return exoPlayer.getPlayerError();
    }
}
