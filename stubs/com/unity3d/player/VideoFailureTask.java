// Stand-in for the engine's step after a failed video start (com.unity3d.player.VideoFailureTask),
// run on the UI thread: the video view, if one was made, is released, which tells the caller's
// completion listener.
package com.unity3d.player;

class VideoFailureTask implements Runnable {
    private final VideoPlayerWrapper wrapper;

    VideoFailureTask(VideoPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.release();
    }
}
