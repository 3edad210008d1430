/*
 * Static default bodies for Player.Listener callbacks, all empty. Each takes the listener first,
 * followed by that callback's own parameters, and ignores all of them. None of these bodies calls
 * another, so a listener that relies on them reacts to no event. A callback must be overridden for
 * its event to have any effect, and deprecated forms and their newer counterparts must be
 * overridden separately.
 */
package com.google.android.exoplayer2;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.text.CueGroup;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

public final class o00o000 {
    public static void $default$onAudioAttributesChanged(Player.Listener listener, AudioAttributes audioAttributes) {
    }

    public static void $default$onAudioSessionIdChanged(Player.Listener listener, int audioSessionId) {
    }

    public static void $default$onAvailableCommandsChanged(Player.Listener listener, Player.Commands availableCommands) {
    }

    /**
     * The CueGroup form and the deprecated List form below are separate overloads. Both are empty
     * and neither forwards to the other, so overriding one leaves the other a no-op.
     */
    public static void $default$onCues(Player.Listener listener, CueGroup cueGroup) {
    }

    @Deprecated
    public static void $default$onCues(Player.Listener listener, List cues) {
    }

    public static void $default$onDeviceInfoChanged(Player.Listener listener, DeviceInfo deviceInfo) {
    }

    public static void $default$onDeviceVolumeChanged(Player.Listener listener, int volume, boolean muted) {
    }

    /**
     * The player and the batched events arrive here but are ignored. A listener needing batched
     * delivery has to override this itself, since the individual callbacks do not feed it.
     */
    public static void $default$onEvents(Player.Listener listener, Player player, Player.Events events) {
    }

    public static void $default$onIsLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    public static void $default$onIsPlayingChanged(Player.Listener listener, boolean isPlaying) {
    }

    /**
     * Deprecated companion of onIsLoadingChanged. It does not call that method, and that method
     * does not call it.
     */
    @Deprecated
    public static void $default$onLoadingChanged(Player.Listener listener, boolean isLoading) {
    }

    public static void $default$onMaxSeekToPreviousPositionChanged(Player.Listener listener, long maxSeekToPreviousPositionMs) {
    }

    public static void $default$onMediaItemTransition(@Nullable Player.Listener listener, MediaItem mediaItem, int reason) {
    }

    public static void $default$onMediaMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    public static void $default$onMetadata(Player.Listener listener, Metadata metadata) {
    }

    public static void $default$onPlayWhenReadyChanged(Player.Listener listener, boolean playWhenReady, int reason) {
    }

    public static void $default$onPlaybackParametersChanged(Player.Listener listener, PlaybackParameters playbackParameters) {
    }

    public static void $default$onPlaybackStateChanged(Player.Listener listener, int playbackState) {
    }

    public static void $default$onPlaybackSuppressionReasonChanged(Player.Listener listener, int playbackSuppressionReason) {
    }

    /**
     * onPlayerError and onPlayerErrorChanged are independent empty bodies, so an error reaches
     * neither unless each is overridden.
     */
    public static void $default$onPlayerError(Player.Listener listener, PlaybackException error) {
    }

    public static void $default$onPlayerErrorChanged(@Nullable Player.Listener listener, PlaybackException error) {
    }

    /**
     * Deprecated form taking both playWhenReady and playbackState at once. It neither splits them
     * nor forwards them to onPlayWhenReadyChanged or onPlaybackStateChanged.
     */
    @Deprecated
    public static void $default$onPlayerStateChanged(Player.Listener listener, boolean playWhenReady, int playbackState) {
    }

    public static void $default$onPlaylistMetadataChanged(Player.Listener listener, MediaMetadata mediaMetadata) {
    }

    /**
     * The int-only deprecated overload and the four-argument form below do not call each other.
     * Both the old and new positions in the newer form are dropped here.
     */
    @Deprecated
    public static void $default$onPositionDiscontinuity(Player.Listener listener, int reason) {
    }

    public static void $default$onPositionDiscontinuity(Player.Listener listener, Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    }

    public static void $default$onRenderedFirstFrame(Player.Listener listener) {
    }

    public static void $default$onRepeatModeChanged(Player.Listener listener, int repeatMode) {
    }

    public static void $default$onSeekBackIncrementChanged(Player.Listener listener, long seekBackIncrementMs) {
    }

    public static void $default$onSeekForwardIncrementChanged(Player.Listener listener, long seekForwardIncrementMs) {
    }

    /**
     * Deprecated and argument-free besides the listener; its empty body means no seek notice is
     * delivered through it.
     */
    @Deprecated
    public static void $default$onSeekProcessed(Player.Listener listener) {
    }

    public static void $default$onShuffleModeEnabledChanged(Player.Listener listener, boolean shuffleModeEnabled) {
    }

    public static void $default$onSkipSilenceEnabledChanged(Player.Listener listener, boolean skipSilenceEnabled) {
    }

    /**
     * width and height are taken as plain ints and ignored, with no range check.
     */
    public static void $default$onSurfaceSizeChanged(Player.Listener listener, int width, int height) {
    }

    public static void $default$onTimelineChanged(Player.Listener listener, Timeline timeline, int reason) {
    }

    public static void $default$onTrackSelectionParametersChanged(Player.Listener listener, TrackSelectionParameters parameters) {
    }

    public static void $default$onTracksChanged(Player.Listener listener, Tracks tracks) {
    }

    public static void $default$onVideoSizeChanged(Player.Listener listener, VideoSize videoSize) {
    }

    /**
     * Here volume is a float, unlike onDeviceVolumeChanged's int volume and muted flag, and both
     * defaults ignore their values.
     */
    public static void $default$onVolumeChanged(Player.Listener listener, float volume) {
    }
}
