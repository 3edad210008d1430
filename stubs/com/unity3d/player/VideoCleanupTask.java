// Stand-in for the engine's clean-up after a video start (com.unity3d.player.VideoCleanupTask), run
// on the UI thread once VideoPlayerWrapper.play stops waiting: a start still pending then (the wait
// was interrupted) is cancelled.
package com.unity3d.player;

class VideoCleanupTask implements Runnable {
    private final VideoPlayerWrapper wrapper;

    VideoCleanupTask(VideoPlayerWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public void run() {
        wrapper.lock.lock();
        try {
            if (wrapper.videoPlayer != null && wrapper.state == 0) {
                wrapper.videoPlayer.cancelOnPrepare();
            }
        } finally {
            wrapper.lock.unlock();
        }
    }
}
