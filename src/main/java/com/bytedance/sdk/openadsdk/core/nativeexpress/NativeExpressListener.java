package com.bytedance.sdk.openadsdk.core.nativeexpress;

/**
 * The video side of an express (template) ad's view, which the template's session holds: its play controls (start,
 * pause, resume, stop, skip, seek, release, volume, mute), its state, progress and durations, and what it is told
 * (a pause from the express view, a play error, a click on the video, the view's visibility, its destruction).
 */
public interface NativeExpressListener {
    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void skipVideo();

    void releaseVideo();

    void seekTo(int position);

    void setVolume(float volume);

    void setMuted(boolean muted);

    int getVideoProgress();

    int getVideoState();

    long getVideoDuration();

    long getActualPlayDuration();

    void setPauseFromExpressView(boolean paused);

    void onVideoError(int code, String message);

    void onVideoClick(float x, float y, float width, float height, int area);

    void onVisibilityChanged(int visibility);

    void destroy();
}
