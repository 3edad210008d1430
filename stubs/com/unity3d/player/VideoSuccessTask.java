// Stand-in for the engine's step after a good video start (com.unity3d.player.VideoSuccessTask), run
// on the UI thread: playback begins.
package com.unity3d.player;

class VideoSuccessTask implements Runnable {
    private final VideoPlayerWrapper wrapper;

    VideoSuccessTask(VideoPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.lock.lock();
        try {
            if (wrapper.videoPlayer != null) {
                wrapper.playing = true;
                wrapper.videoPlayer.start();
            }
        } finally {
            wrapper.lock.unlock();
        }
    }
}
