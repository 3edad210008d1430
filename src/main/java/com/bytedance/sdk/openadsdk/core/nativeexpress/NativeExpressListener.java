package com.bytedance.sdk.openadsdk.core.nativeexpress;

/**
 * The video side of an express (template) ad's view, which the template's session holds: its play controls, state,
 * progress and durations, and what it is told of the play (start, pause, resume, stop, skip, replay, completion,
 * progress, speed, mute, errors, clicks, layout, orientation, visibility, an action). The two video templates
 * answer different parts of it (the video template its controls, the native video template its play events); a
 * template leaves the others as they are: nothing done, 0 answered.
 */
public interface NativeExpressListener {
    long getActualPlayDuration();

    void setPauseFromExpressView(boolean paused);

    void onVideoError(int code, String message);

    default void startVideo() {
    }

    default void pauseVideo() {
    }

    default void resumeVideo() {
    }

    default void stopVideo() {
    }

    default void skipVideo() {
    }

    default void releaseVideo() {
    }

    default void seekTo(int position) {
    }

    default void setVolume(float volume) {
    }

    default void setMuted(boolean muted) {
    }

    default int getVideoProgress() {
        return 0;
    }

    default int getVideoState() {
        return 0;
    }

    default long getVideoDuration() {
        return 0;
    }

    default void onVideoClick(float x, float y, float width, float height, int area) {
    }

    default void onVisibilityChanged(int visibility) {
    }

    default void destroy() {
    }

    default void onVideoStart() {
    }

    default void onVideoPause() {
    }

    default void onVideoResume() {
    }

    default void onVideoStop() {
    }

    default void onVideoSkip() {
    }

    default void onVideoReplay() {
    }

    default void onVideoComplete() {
    }

    default void onProgress(int progress, int playDuration) {
    }

    default void onSpeedChanged(float speed) {
    }

    default void onMuteChanged(boolean muted) {
    }

    default void onRenderLayout(float width, float height, float x, float y, int surplus) {
    }

    default void onOrientationChanged(int orientation) {
    }

    default void onVideoAction(int action) {
    }

    default int getPlayState() {
        return 0;
    }

    default int getPlayProgress() {
        return 0;
    }

    default long getPlayPosition() {
        return 0;
    }
}
